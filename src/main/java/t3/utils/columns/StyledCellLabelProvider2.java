package t3.utils.columns;

import org.eclipse.jface.viewers.StyledString;

/**
 * getText stays required alongside the styled variant.
 */
public interface StyledCellLabelProvider2 extends CellLabelProvider2 {

	public StyledString getStyledText(Object element);
}
