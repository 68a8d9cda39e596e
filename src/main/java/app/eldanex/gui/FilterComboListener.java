/*
 * Stores the value mapped to the selected combo label in the panel's filter map under a fixed key,
 * and removes the key when that value is null or empty.
 */
package app.eldanex.gui;

import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FilterComboListener extends SelectionAdapter {
    final SelectionHandler wrapper;
    final Map valueMap;
    final String key;
    final IndexHintModeCombo outer;

    FilterComboListener(final IndexHintModeCombo outer, final SelectionHandler wrapper, final Map valueMap, final String key) {
        this.outer = outer;
        this.wrapper = wrapper;
        this.valueMap = valueMap;
        this.key = key;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        if (outer.filterCombo.isDisposed()) {
            return;
        }
        final int index = outer.filterCombo.getSelectionIndex();
        final Object value = this.valueMap.get(outer.filterCombo.getItems()[index]);
        // A label missing from valueMap also gives null, so it clears the filter.
        if ((value == null) || "".equals(value)) {
            outer.panel.filters.remove(this.key);
        }
        else {
            outer.panel.filters.put(this.key, value);
        }
        // With a null event the call only syncs the filter map; controls are not updated, filters
        // are not applied and listeners are not notified.
        if (e != null) {
            outer.panel.updateControls();
            outer.panel.applyFilters();
            outer.panel.fireChanged();
        }
    }
}
