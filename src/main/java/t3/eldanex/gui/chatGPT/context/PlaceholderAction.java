package t3.eldanex.gui.chatGPT.context;

/**
 * Decides how to handle the current content of the active-context text field
 * when the context changes.
 *
 * <ul>
 *   <li>{@link #RESET_PLACEHOLDER} — the field shows the placeholder,
 *       which is replaced by the new one.</li>
 *   <li>{@link #CLEAR_ACTIVE_TEXT} — the field shows real text, which is
 *       erased.</li>
 *   <li>{@link #KEEP_AS_IS} — the field is left untouched.</li>
 * </ul>
 */
enum PlaceholderAction {
	RESET_PLACEHOLDER,
	CLEAR_ACTIVE_TEXT,
	KEEP_AS_IS
}
