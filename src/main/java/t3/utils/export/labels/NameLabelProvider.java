/*
 * Shows each export item's name and general tooltip in the name column, fading the text for rows
 * that are disabled or not selected.
 */
package t3.utils.export.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.utils.export.ui.items.ExportItem;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.theming.Theme;

public class NameLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {
        return ((ExportItem) element).getName();
    }

    @Override
    public String getToolTipText(Object element) {
        // JFace shows this tooltip only if tooltip support is enabled on the viewer.
        return ((ExportItem) element).getToolTip();
    }

    @Override
    public Color getForeground(Object element) {
        if (((ExportItem) element).isDisabled()
                || !((ExportItem) element).isSelected()) {
            return ColorUtil.fade(Theme.getColor("text"), 100);
        } else {
            return super.getForeground(element);
        }
    }
}
