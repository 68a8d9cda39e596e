/*
 * Passes each JFace label request on to the wrapped CellLabelSource. When the source is null, text
 * becomes "" and every other request returns null, so the cell is blank and keeps the viewer's
 * default image, colours and font.
 */
package t3.utils.docsview;

import org.eclipse.jface.viewers.ColumnLabelProvider;

import t3.utils.columns.CellLabelSource;

/** Shows a column's {@link CellLabelSource} in a JFace column. */
public class CellLabelProviderAdapter extends ColumnLabelProvider {
	final CellLabelSource provider;

	public CellLabelProviderAdapter(CellLabelSource provider) {
		this.provider = provider;
	}

	@Override
	public String getText(Object element) {
		// Returns "" rather than null when there is no source, so the cell shows empty.
		return provider == null ? "" : provider.getText(element);
	}

	@Override
	public org.eclipse.swt.graphics.Image getImage(Object element) {
		return provider == null ? null : provider.getImage(element);
	}

	@Override
	public org.eclipse.swt.graphics.Color getBackground(Object element) {
		return provider == null ? null : provider.getBackground(element);
	}

	@Override
	public org.eclipse.swt.graphics.Color getForeground(Object element) {
		return provider == null ? null : provider.getForeground(element);
	}

	@Override
	public org.eclipse.swt.graphics.Font getFont(Object element) {
		return provider == null ? null : provider.getFont(element);
	}

	@Override
	public String getToolTipText(Object element) {
		return provider == null ? null : provider.getToolTipText(element);
	}
}
