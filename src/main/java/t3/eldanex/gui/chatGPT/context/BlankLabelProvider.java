/*
 * Column label provider that renders each element as an empty string with no image, leaving its
 * cells blank.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

final class BlankLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText(Object element) {
        return "";
    }

    @Override
    public Image getImage(Object element) {
        return null;
    }

}
