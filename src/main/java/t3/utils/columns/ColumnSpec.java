/*
 * Describes one table column: header text, image, width or weight, alignment, label source, cell
 * editor, listeners and an adaptable value. ColumnTableView reads these in updateColumn and calls
 * bind with itself when it creates the column.
 */
package t3.utils.columns;

import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;

public interface ColumnSpec {
    String getName();

    int getWidth();

    void setWidth(int width);

    int getWeight();

    void setWeight(int pack);

    String getText();

    void addListener(ColumnListener columnListener);

    void addChangeHandler(Consumer r);

    void setText(String column);

    void setLabelProvider(CellLabelSource labelProvider);

    void setAlignment(int alignment);

    void setEditor(CellEditing cellEditing);

    CellLabelSource getLabelProvider();

    int getAlignment();

    CellEditing getEditor();

    Object getValue();

    Object adaptTo(Class typeTo);

    void setValue(Object value);

    Image getImage();

    void setImage(Image columnImage);

    /**
     * Called once per created column with the view that now hosts it.
     */
    void bind(TableViewerHandle tableViewerHandle);
}
