package t3.utils.layout.parts;

import org.eclipse.swt.widgets.Shell;

/** A part of the window that the Edit menu acts on. */
public interface ViewPart {
	Shell getShell();
}
