package t3.utils.export;

import java.nio.file.Path;

/** One chosen output file: its folder and its name. */
public class OutputFile extends OutputFolder {
	public static final String FILE = "file";
	// Field names are looked up by name in ScriptJob.registerConverters.
	private final String aGl;
	private final String cfD;

	public OutputFile(Path file) {
		super(file.toAbsolutePath().getParent().toString());
		this.aGl = file.toAbsolutePath().getParent().toString();
		this.cfD = file.getFileName().toString();
	}

	@Override
	public String getType() {
		return FILE;
	}

	/** Always this file, whatever the unit. */
	@Override
	public Path resolve(String name, String extension) {
		return Path.of(aGl, cfD);
	}

	@Override
	public String toString() {
		return Path.of(aGl, cfD).toString();
	}
}
