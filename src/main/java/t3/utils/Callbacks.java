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

	private static final Callbacks INSTANCE = new Callbacks();

	public static Callbacks getInstance() {
		return INSTANCE;
	}

	public static String getAppName() {
		return "Eldanex";
	}

	/** The version of this program (the project's version in pom.xml). */
	public static t3.utils.connman.version.Version getAppVersion() {
		return t3.utils.connman.version.Version.of(1, 0, 0);
	}

	/** The running build: its version and the day it was released. */
	public static t3.common.license.build.BuildInfo getBuildInfo() {
		return new t3.common.license.build.BuildInfo(getAppVersion(), java.time.Instant.parse("2026-08-01T00:00:00Z"));
	}

	/** The edition in force: the widest one the licence in force covers, FREE with none. */
	public Edition getEdition() {
		return new t3.common.license.AppLicenseManager().getEdition();
	}

	public static Edition getEditionInfo() {
		return INSTANCE.getEdition();
	}

	public boolean isDemo() {
		return false;
	}

	public static t3.utils.layout.ConfigRegistry getSettings() {
		return t3.utils.layout.ConfigRegistry.getInstance();
	}

	/** Whether a feature is on: every feature of this build is, unless an admin setting turns it off. */
	public static boolean isFeatureEnabled(Feature feature) {
		return hasFeature(feature) && !t3.utils.admin.AdminSettings.isFeatureDisabled(feature.name());
	}

	public static boolean isFeatureEnabled(AppFeature feature) {
		return isFeatureEnabled(feature.getFeature());
	}

	/** Whether the feature may be used now; when an admin setting turns it off, says so to the user. */
	public static boolean isAllowed(org.eclipse.swt.widgets.Shell shell, Feature feature) {
		if (isFeatureEnabled(feature))
			return true;
		org.eclipse.jface.dialogs.MessageDialog.openInformation(shell, getAppName(), "This feature is turned off by your administrator.");
		return false;
	}

	/** Adds the application's icons, those of the main window, to the list. */
	public static void addAppIcons(List icons) {
		org.eclipse.swt.widgets.Shell shell = app.eldanex.gui.AppWindow.getShell();
		if (shell != null && !shell.isDisposed())
			icons.addAll(List.of(shell.getImages()));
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
