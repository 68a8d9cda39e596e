package t3.utils.docsview;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;

import t3.utils.columns.StyledCellLabelSource;

/** Shows a column's {@link StyledCellLabelSource} in a JFace column with styled text. */
public class StyledLabelProviderAdapter extends CellLabelProviderAdapter implements IStyledLabelProvider {
	public StyledLabelProviderAdapter(StyledCellLabelSource provider) {
		super(provider);
	}

	@Override
	public StyledString getStyledText(Object element) {
		return ((StyledCellLabelSource) provider).getStyledText(element);
	}
}
