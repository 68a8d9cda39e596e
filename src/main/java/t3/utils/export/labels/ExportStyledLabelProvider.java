/*
 * Renders the export target column as styled text, taken directly from each item. For collection
 * items whose target needs a connection, the icon becomes a broken link when the server registry
 * reports that connection as not connected. Rows that are disabled or not selected are dimmed in
 * the same way as in the other export columns.
 */
package t3.utils.export.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

import app.utils.connman.ServerRegistry;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.ui.items.CollectionExportItem;
import t3.utils.export.ui.items.ExportItem;
import t3.utils.gui.ColorUtil;
import t3.utils.gui.images.ImageKey;
import t3.utils.gui.images.ImageRegistry;
import t3.utils.gui.theming.Theme;

public class ExportStyledLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider {
    @Override
    public StyledString getStyledText(Object element) {
        // The item builds its own styled target text, so this provider adds no styling of its own.
        return ((ExportItem) element).getTargetStyledText();
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof CollectionExportItem) {
            CollectionExportItem cle = (CollectionExportItem) element;
            ExportInfo ei = cle.getExportInfo();

            // Targets that are null or need no connection skip the registry lookup, so they never
            // show the broken-link icon.
            if (ei.getTarget() != null && ei.getTarget().requiresConnection()) {
                // broken-link icon when the target's connection is not available
                if (!ServerRegistry.getInstance().isConnected(cle.getExportInfo().getTarget().getConnection().getId())) {
                    return ImageRegistry.get(ImageKey.LinkBreak);
                }
            }
        }
        // Connected targets and non-collection items fall back to the inherited image.
        return super.getImage(element);
    }

    @Override
    public Color getForeground(Object element) {
        if (((ExportItem) element).isDisabled()
                || !((ExportItem) element).isSelected()) {
            // The fade uses the same theme colour and amount as the other export column providers,
            // so a dimmed row looks uniform across every column.
            return ColorUtil.fade(Theme.getColor("text"), 100);
        } else {
            return super.getForeground(element);
        }
    }
}
