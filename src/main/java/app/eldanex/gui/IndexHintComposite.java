/*
 * Composite definition of type "IndexHintComposite" with sort order 3. createWidget delegates to
 * createComposite, which builds an IndexHintPanel tied to this definition and the given container.
 * The map constructor passes its properties to the base class.
 */
package app.eldanex.gui;

import java.util.Map;

public class IndexHintComposite extends t3.utils.composite.CompositeDefinition {

	public IndexHintComposite() {
	}

	public IndexHintComposite(Map properties) {
		super(properties);
	}

	@Override
	public int getSortOrder() {
		return 3;
	}

	@Override
	public String getType() {
		return "IndexHintComposite";
	}

	public IndexHintPanel createComposite(t3.utils.composite.CompositeContainer parent) {
		return new IndexHintPanel(this, parent);
	}

	@Override
    public t3.utils.composite.CompositeWidget createWidget(t3.utils.composite.CompositeContainer parent) {
		return createComposite(parent);
	}

}
