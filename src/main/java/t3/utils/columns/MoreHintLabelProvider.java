/*
 * Labels a placeholder cell with an ellipsis and a tooltip asking the user to double-click to see
 * more.
 */
package t3.utils.columns;

class MoreHintLabelProvider extends MoreColumnLabelProvider {

	final PageNavigator model;

	MoreHintLabelProvider(PageNavigator model) {
		this.model = model;
	}

	@Override
	public String getText(Object element) {
		return "...";
	}

	@Override
	public String getToolTipText(Object element) {
		return "Double-click to view more";
	}
}
