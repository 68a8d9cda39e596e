package t3.utils.composite;

import org.eclipse.swt.widgets.Composite;

/** A part of a query bar, made by its {@link CompositeDefinition}. */
public abstract class CompositeWidget extends Composite {
	protected final CompositeDefinition definition;
	protected final CompositeContainer container;

	protected CompositeWidget(CompositeDefinition definition, CompositeContainer container, int style) {
		super(container.getComposite(), style);
		this.definition = definition;
		this.container = container;
	}

	/** Tells the container that this part's value changed. */
	public void fireChanged() {
		container.compositeChanged(this);
	}
}
