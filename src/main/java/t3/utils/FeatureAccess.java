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
}
