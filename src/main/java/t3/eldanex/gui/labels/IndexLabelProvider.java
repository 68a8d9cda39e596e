/*
 * Shows each row's index as text in a table column; rows are cast to RowLabels and only
 * IndexedUnitRow rows get a number.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.IndexedUnitRow;
import t3.eldanex.gui.model.RowLabels;

public class IndexLabelProvider extends ColumnLabelProvider
{
    @Override
    public String getText( final Object row_ )
    {
        // Stays null for any RowLabels row that is not an IndexedUnitRow, so that cell shows no
        // text.
        String text = null;
        final RowLabels row = (RowLabels) row_;

        if( row instanceof IndexedUnitRow )
        {
            final IndexedUnitRow jobUnit = (IndexedUnitRow) row;
            text = Integer.toString( jobUnit.getIndex() );
        }

        return text;
    }


    @Override
    public Color getForeground( final Object element )
    {
        return super.getForeground( element );
    }
}
