package t3.utils.keys;

import java.util.Set;

import org.eclipse.swt.SWT;

/** Groups of key codes that key bindings match. */
public final class KeyGroups {
	private KeyGroups() {
	}

	/** The keys that move between fields: arrow up and down, page up and down. */
	public static Set<Integer> navigation() {
		return Set.of(SWT.ARROW_UP, SWT.ARROW_DOWN, SWT.PAGE_UP, SWT.PAGE_DOWN);
	}
}
