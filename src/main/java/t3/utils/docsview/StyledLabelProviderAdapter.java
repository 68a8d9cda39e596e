package t3.utils.docsview;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;

import t3.utils.columns.StyledCellLabelProvider2;

/** Shows a column's {@link StyledCellLabelProvider2} in a JFace column with styled text. */
public class StyledLabelProviderAdapter extends CellLabelProviderAdapter implements IStyledLabelProvider {
	public StyledLabelProviderAdapter(StyledCellLabelProvider2 provider) {
		super(provider);
	}

	@Override
	public StyledString getStyledText(Object element) {
		return ((StyledCellLabelProvider2) provider).getStyledText(element);
	}
}
