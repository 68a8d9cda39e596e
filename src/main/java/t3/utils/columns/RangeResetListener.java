package t3.utils.columns;

/**
 * Calls model.pageDown() each time its column's header is selected.
 */
class RangeResetListener implements ColumnListener {

	final PageNavigator model;

	RangeResetListener(PageNavigator model) {
		this.model = model;
	}

	@Override
	public void onColumnSelected() {

		model.pageDown();
	}
}
