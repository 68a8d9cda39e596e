package t3.utils.keys;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.events.KeyEvent;

/** Key codes and the action their key presses run. */
public class KeyBinding {
	private final Set<Integer> keyCodes = new HashSet<>();
	private Consumer<KeyEvent> action = e -> {
	};

	public KeyBinding with(Set<Integer> codes) {
		keyCodes.addAll(codes);
		return this;
	}

	public KeyBinding onMatch(Consumer<KeyEvent> action) {
		this.action = action;
		return this;
	}

	/** Runs the action when the event's key is one of the binding's. */
	public boolean handle(KeyEvent event) {
		if (!keyCodes.contains(event.keyCode))
			return false;
		action.accept(event);
		return true;
	}
}
