package t3.utils;

import java.util.ArrayList;
import java.util.List;

import org.pmw.tinylog.Logger;

/** Program-wide hooks: work registered here runs once when the program exits. */
public class Callbacks {

	private static final List<Runnable> exitHooks = new ArrayList<>();

	/** Registers work to run at exit, such as flushing a store. */
	public static synchronized void register(Runnable onExit) {
		exitHooks.add(onExit);
	}

	/** Whether a product feature is on; this build has every feature on. */
	public static boolean hasFeature(Feature feature) {
		return true;
	}

	/** Runs every registered exit hook; one failing does not stop the others. */
	public static synchronized void runExitHooks() {
		for (Runnable hook : exitHooks) {
			try {
				hook.run();
			} catch (RuntimeException e) {
				Logger.error(e, "Exit hook failed");
			}
		}
	}
}
