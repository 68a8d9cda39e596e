package t3.utils.columns;

/** Told when the user asks to edit a cell that opens something else instead. */
public interface EditCallback {
	void onEditRequested();
}
