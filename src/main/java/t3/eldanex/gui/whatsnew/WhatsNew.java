package t3.eldanex.gui.whatsnew;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.utils.Callbacks;

/** Help > What's New: the release notes of this version, shipped as the resource whats-new.txt beside this class. */
public final class WhatsNew {
	private WhatsNew() {
	}

	/** The release notes of this version. */
	public static String getNotes() throws IOException {
		try (InputStream in = WhatsNew.class.getResourceAsStream("whats-new.txt")) {
			if (in == null)
				throw new IOException("The release notes are missing from this build");
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	public static void show(Shell host) {
		String title = "What's New in " + Callbacks.getAppName() + " " + Callbacks.getAppVersion().getVersionString();
		try {
			MessageDialog.openInformation(host, title, getNotes());
		} catch (IOException e) {
			Logger.error(e, "Could not read the release notes");
			MessageDialog.openError(host, title, "Could not read the release notes: " + e.getMessage());
		}
	}
}
