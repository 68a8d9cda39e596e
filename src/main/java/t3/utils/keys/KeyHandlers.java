/*
 * Wraps a KeyBinding in an SWT key listener so that each key press runs it, the binding's match
 * result being ignored.
 */
package t3.utils.keys;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

/** Key listeners that run key bindings. */
public final class KeyHandlers {
	private KeyHandlers() {
	}

	public static KeyListener create(KeyBinding binding) {
		return new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				binding.handle(e);
			}
		};
	}
}
