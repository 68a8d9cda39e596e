package t3.utils.columns;

/**
 * Calls model.pageDown() each time its column is reported shown.
 */
class RangeResetListener implements ColumnListener {

	final PageNavigator model;

	RangeResetListener(PageNavigator model) {
		this.model = model;
	}

	@Override
	public void onColumnShown() {

		model.pageDown();
	}
}
