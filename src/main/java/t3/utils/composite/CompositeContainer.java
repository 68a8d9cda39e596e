package t3.utils.composite;

import org.eclipse.swt.widgets.Composite;

/** Holds the parts of a query bar and hears when one changes. */
public interface CompositeContainer {
	Composite getComposite();

	void compositeChanged(CompositeWidget widget);
}
