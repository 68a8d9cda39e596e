package t3.utils.gui.icons;

/** The small icons of controls; each is the file icons/NAME.png on the class path. */
public enum IconType {
	Move, CogWheel, Delete;

	public String getPath() {
		return "/icons/" + name() + ".png";
	}
}
