/*
 * Shows each export item's type name, fading the text when the row is disabled or not selected.
 */
package t3.utils.export.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.utils.export.ui.items.ExportItem;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.theming.Theme;

public class TypeLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {
        return ((ExportItem) element).getTypeName();
    }

    @Override
    public Color getForeground(Object element) {
        if (((ExportItem) element).isDisabled()
                || !((ExportItem) element).isSelected()) {
            // The faded colour is recomputed from the theme on every call.
            return ColorUtil.fade(Theme.getColor("text"), 100);
        } else {
            return super.getForeground(element);
        }
    }
}
