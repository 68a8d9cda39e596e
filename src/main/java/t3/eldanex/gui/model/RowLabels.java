/*
 * Plain and styled label text that a table row gives to the column label providers.
 */
package t3.eldanex.gui.model;

import org.eclipse.jface.viewers.StyledString;

public interface RowLabels
{
    String getFullPath();

    String getTargetPath();

    String getTooltipText();

    StyledString getStyledText();
}
