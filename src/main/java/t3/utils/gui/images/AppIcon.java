package t3.utils.gui.images;

/** The program's icons; each is the file icons/NAME.png on the class path. */
public enum AppIcon {
	Aggregation, Collection, DataMasking, DCS, IntelliShell, MapReduceColor, Open, OpenFile, OpenTask, Reschema, Save, SaveAsFile,
	SaveAsTask, SchemaExplorer, Search, SQLQuery, Tasks;

	public String getPath() {
		return "/icons/" + name() + ".png";
	}
}
