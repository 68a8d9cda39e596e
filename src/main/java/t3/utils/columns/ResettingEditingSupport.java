package t3.utils.columns;

/**
 * Each canEdit query pages the model down once; editing is never allowed.
 */
class ResettingEditingSupport implements CellEditing {

	final PageNavigator model;

	ResettingEditingSupport(PageNavigator model) {
		this.model = model;
	}

	@Override
	public boolean canEdit(Object element) {
		// load the next page instead of editing
		model.pageDown();
		return false;
	}
}
