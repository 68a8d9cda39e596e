package t3.utils.columns;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Menu;

/**
 * Observer for table viewer events: focus, mouse down, key press, selection, context menu showing
 * and hiding, disposal, and editing changes. Empty defaults let implementers override only the
 * events they need.
 */
public interface ViewerListener extends FocusListener {

	@Override
	default void focusGained(FocusEvent e) {

	}

	@Override
	default void focusLost(FocusEvent e) {

	}

	default void onMouseDown(MouseEvent e) {

	}

	default void keyPressed(KeyEvent e) {

	}

	default void onSelect() {

	}

	/**
	 * ContextMenuListener disposes the menu's previous items before calling this, so implementers
	 * add items to an empty menu.
	 */
	default void onMenuShown(Menu menu) {

	}

	default void onMenuHidden(Menu menu) {

	}

	default void dispose() {

	}

	default void onEditingChanged(boolean editing) {

	}
}
