/*
 * Renders the export source column from each item's source styled text and source tooltip. For
 * collection items, the source collection's id is checked in the server registry, and a
 * broken-link icon replaces the normal image when that id is not connected. Disabled or unselected
 * rows get the same faded text colour as the other columns.
 */
package t3.utils.export.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

import app.utils.connman.ServerRegistry;
import t3.utils.export.ui.items.CollectionExportItem;
import t3.utils.export.ui.items.ExportItem;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.images.ImageKey;
import t3.utils.gui.images.ImageRegistry;
import t3.utils.gui.theming.Theme;

public class LinkLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider {
    @Override
    public StyledString getStyledText(Object element) {
        return ((ExportItem) element).getSourceStyledText();
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof CollectionExportItem) {
            CollectionExportItem cle = (CollectionExportItem) element;
            // broken-link icon when the source's connection is not available
            if (!ServerRegistry.getInstance().isConnected(cle.getExportInfo().getSourceCollection().getId())) {
                return ImageRegistry.get(ImageKey.LinkBreak);
            }
        }
        return super.getImage(element);
    }

    @Override
    public String getToolTipText(Object element) {
        // The tooltip is the source-specific one, not the general item tooltip that the name
        // column shows.
        return ((ExportItem) element).getSourceToolTip();
    }

    @Override
    public Color getForeground(Object element) {
        if (((ExportItem) element).isDisabled()
                || !((ExportItem) element).isSelected()) {
            // This dims the row when either flag applies, so an enabled item that is not selected
            // still fades.
            return ColorUtil.fade(Theme.getColor("text"), 100);
        } else {
            return super.getForeground(element);
        }
    }

}
