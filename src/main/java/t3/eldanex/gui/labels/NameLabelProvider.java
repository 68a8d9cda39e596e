/*
 * Column label provider whose cell text is each row's target path, taken from
 * RowLabels.getTargetPath.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.RowLabels;

public class NameLabelProvider extends ColumnLabelProvider
{
    @Override
    public String getText( final Object element )
    {
        // Any element that is not a RowLabels fails here with a ClassCastException.
        final RowLabels row = (RowLabels) element;
        return row.getTargetPath();
    }


    @Override
    public Color getForeground( final Object element )
    {
        return super.getForeground( element );
    }
}
