package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.MessageDialog;

/** The image of a message dialog, as JFace numbers it. */
public enum DialogImage {
	NONE(MessageDialog.NONE), ERROR(MessageDialog.ERROR), INFORMATION(MessageDialog.INFORMATION), QUESTION(MessageDialog.QUESTION),
	WARNING(MessageDialog.WARNING);

	public final int imageID;

	DialogImage(int imageID) {
		this.imageID = imageID;
	}
}
