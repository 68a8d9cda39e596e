/*
 * Supplies the count column of the export table: only collection items show a number, and any row
 * that is disabled or not selected is drawn in a faded text colour.
 */
package t3.utils.export.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.utils.export.ui.items.CollectionExportItem;
import t3.utils.export.ui.items.ExportItem;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.theming.Theme;

public class CountLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText(Object element) {
        ExportItem ei = (ExportItem) element;
        if (ei instanceof CollectionExportItem) {
            return Integer.toString(((CollectionExportItem) ei).getCount());
        }
        // A null text leaves the cell blank for every item that is not a collection item.
        return null;
    }

    @Override
    public Color getForeground(Object element) {
        if (((ExportItem) element).isDisabled()
                || !((ExportItem) element).isSelected()) {
            // Dimmed rows use the theme's "text" colour passed through fade with 100; selected,
            // enabled rows keep the default foreground.
            return ColorUtil.fade(Theme.getColor("text"), 100);
        } else {
            return super.getForeground(element);
        }
    }
}
