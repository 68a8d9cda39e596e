/*
 * Column label provider that gives both styled cell text and a tooltip from the same RowLabels
 * row, so a styled-cell viewer can draw rich labels through the IStyledLabelProvider contract.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.RowLabels;

public class StyledLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider
{
    @Override
    public String getToolTipText( final Object element )
    {
        final RowLabels row = (RowLabels) element;
        return row.getTooltipText();
    }


    @Override
    public Color getForeground( final Object row )
    {
        return super.getForeground( row );
    }


    /**
     * The styled-cell delegation calls this in place of getText, and the row builds the
     * StyledString itself.
     */
    public StyledString getStyledText( final Object row )
    {
        final RowLabels unit = (RowLabels) row;
        return unit.getStyledText();
    }
}
