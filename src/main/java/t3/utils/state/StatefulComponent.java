package t3.utils.state;

import org.eclipse.swt.widgets.Display;

/**
 * A part of the window whose state is kept under a key while the program runs, and from which it is
 * built again ({@link #restore}). It is a {@link Stateful} whose document is its {@link #getState()}.
 */
public interface StatefulComponent extends Stateful {
	boolean isPersistent();

	String getStateKey();

	ComponentState getState();

	@Override
	default StateDocument toStateDocument() {
		return getState();
	}

	@Override
	default void release() {
		StateRegistry.getInstance().unregister(this);
	}

	/** A component takes its saved values in its restoring constructor. */
	@Override
	default void readState(StateDocument state) {
	}

	/** From now on each {@link #stateChanged()} keeps the component's state. */
	default void registerState() {
		StateRegistry.getInstance().register(this);
	}

	default void stateChanged() {
		StateRegistry.getInstance().save(this);
	}

	/** Runs the task on the UI thread once the current event (a restore, for example) is done. */
	default void runLater(Runnable task) {
		Display.getDefault().asyncExec(task);
	}

	/**
	 * Builds the component of the state ({@link ComponentState#createBinding}), which keeps its state
	 * from then on; null when there is no state or it cannot be restored.
	 */
	static Object restore(Class type, ComponentState state, StateParams params) {
		StatefulComponent component = null;
		try {
			component = state == null ? null : state.createBinding(params);
		} catch (RuntimeException e) {
			org.pmw.tinylog.Logger.warn(e, "Could not restore {}", type.getSimpleName());
		}
		if (!type.isInstance(component))
			return null;
		component.registerState();
		return component;
	}
}
