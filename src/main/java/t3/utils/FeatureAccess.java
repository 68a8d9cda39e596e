package t3.utils;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/** Answers whether a feature may be used, and tells the user when it may not. */
public final class FeatureAccess {
	private FeatureAccess() {
	}

	public static boolean hasFeature(AppFeature feature) {
		return Callbacks.hasFeature(feature.getFeature());
	}

	/** Like {@link #hasFeature}, showing a message on the shell when the feature is off. */
	public static boolean checkFeature(Shell shell, AppFeature feature) {
		if (hasFeature(feature))
			return true;
		MessageDialog.openInformation(shell, "Feature Not Available", "This feature is not available in this edition.");
		return false;
	}

	/**
	 * Whether a licence is in force for the feature; without one, tells the user where to enter a
	 * key and refuses.
	 */
	public static boolean checkAccess(Shell shell, LicensedFeature feature) {
		if (new t3.common.license.AppLicenseManager().getEffectiveLicense().getStatus().isActive())
			return true;
		MessageDialog.openInformation(shell, "License Required", feature.getDisplayName()
				+ " needs a license in force. Enter your license key in Help > My License.");
		return false;
	}
}
