package t3.utils.layout;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

import org.pmw.tinylog.Logger;

/** A property store kept in one file; sub-stores share the file under a key prefix. */
public class ManagedPropertyStore extends PropertyStore {

	final File file;

	ManagedPropertyStore(File file, Properties properties, String prefix) {
		super(properties, prefix);
		this.file = file;
	}

	/** Opens the store of a file; a missing file gives an empty store. */
	public static ManagedPropertyStore openFile(File file) {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (Reader reader = new FileReader(file)) {
				properties.load(reader);
			} catch (IOException e) {
				Logger.error(e, "Could not read {}", file);
			}
		}
		return new ManagedPropertyStore(file, properties, "");
	}

	/** A view of this store whose keys start with the given name. */
	public ManagedPropertyStore subStore(String name) {
		return new ManagedPropertyStore(file, properties, prefix + name + ".");
	}

	/** Writes the whole file. */
	public void flush() {
		synchronized (properties) {
			try (Writer writer = new FileWriter(file)) {
				properties.store(writer, null);
			} catch (IOException e) {
				Logger.error(e, "Could not save {}", file);
			}
		}
	}
}
