/*
 * Fills a read-only combo with the three hint modes and hands each selection, with the
 * label-to-mode map, to a FilterComboListener under the MODE key.
 */
package app.eldanex.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;

/** The index hint panel's choice of how the hint names the index. */
class IndexHintModeCombo {
	static final String MODE = "mode";
	final IndexHintPanel panel;
	final Combo filterCombo;

	IndexHintModeCombo(IndexHintPanel panel, SelectionHandler handler) {
		this.panel = panel;
		filterCombo = new Combo(panel, SWT.READ_ONLY);
		// Put order is item order, and the panel selects item mode.ordinal(), so this order must
		// match IndexScanMode's declaration order.
		Map<String, Object> modes = new LinkedHashMap<>();
		modes.put("Collection scan ($natural)", IndexScanMode.COLLECTION_SCAN);
		modes.put("Index name", IndexScanMode.INDEX_NAME);
		modes.put("Index spec document", IndexScanMode.INDEX_SPEC_DOC);
		modes.keySet().forEach(filterCombo::add);
		filterCombo.addSelectionListener(new FilterComboListener(this, handler, modes, MODE));
	}
}
