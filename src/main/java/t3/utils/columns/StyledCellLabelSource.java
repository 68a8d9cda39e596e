/*
 * Label source that can also give an element's text with style ranges.
 */
package t3.utils.columns;

import org.eclipse.jface.viewers.StyledString;

public interface StyledCellLabelSource extends CellLabelSource {

	public StyledString getStyledText(Object element);
}
