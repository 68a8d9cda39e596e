package t3.utils.export;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A folder that output files are written to; {@link OutputFile} is one file. Stored as a map with
 * its "type"; {@link #toString()} is the path.
 */
public class OutputFolder {
	public static final String FOLDER = "folder";
	private String path;

	public OutputFolder(String path) {
		this.path = path;
	}

	public String getType() {
		return FOLDER;
	}

	/** The file to write for a unit of this name: the name (with the extension) in this folder. */
	public Path resolve(String name, String extension) {
		return Path.of(path).resolve(name + extension);
	}

	public Map toMap() {
		Map map = new HashMap();
		map.put("type", getType());
		map.put("path", toString());
		return map;
	}

	public static OutputFolder fromMap(Map map) {
		if (OutputFile.FILE.equals(map.get("type")))
			return new OutputFile(Path.of((String) map.get("path")));
		return new OutputFolder((String) map.get("path"));
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getType(), toString());
	}

	@Override
	public String toString() {
		return path;
	}
}
