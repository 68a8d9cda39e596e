/*
 * Wraps a ScriptJobUnit with a display index and an optional tab item so it can be shown as a
 * table row. Every label is read from the unit, its source and its target each time it is asked
 * for.
 */
package t3.eldanex.gui.model;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CTabItem;

public class IndexedUnitRow implements RowLabels
{
    // Field names are looked up by name in ScriptJob.registerConverters.
    private int ahb;
    private ScriptJobUnit adG;
    /**
     * Null until setTabItem is called, because the constructor leaves it unset.
     */
    private CTabItem ahc;


    public IndexedUnitRow( final int index, final ScriptJobUnit unit )
    {
        this.ahb = index;
        this.adG = unit;
    }


    @Override
    public String getFullPath()
    {
        return adG.getLabelProvider().getPath();
    }


    @Override
    public StyledString getStyledText()
    {
        return adG.getSource().getStyledLabel();
    }


    @Override
    public String getTargetPath()
    {
        // There are three cases: no target gives an empty string, an invalid target gives its
        // stored invalid path, and a valid target gives its describe text.
        final String targetPath;

        if( adG.getTarget() == null )
        {
            targetPath = "";
        }
        else if( !adG.getTarget().isValid() )
        {
            targetPath = adG.getTarget().getInvalidPath();
        }
        else
        {
            targetPath = adG.getTarget().describe();
        }

        return targetPath;
    }


    @Override
    public String getTooltipText()
    {
        // Returns the same text as getFullPath: the unit location's connection, database and
        // collection path.
        return adG.getLabelProvider().getPath();
    }


    public int getIndex()
    {
        return ahb;
    }


    public CTabItem getTabItem()
    {
        return ahc;
    }


    public void setIndex( final int index )
    {
        this.ahb = index;
    }


    public void setTabItem( final CTabItem tabItem )
    {
        this.ahc = tabItem;
    }


    public ScriptJobUnit getUnit()
    {
        return adG;
    }
}
