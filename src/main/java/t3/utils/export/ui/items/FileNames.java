package t3.utils.export.ui.items;

import java.util.ArrayList;
import java.util.List;

import t3.utils.SourceType;
import t3.utils.export.ExportFormat;
import t3.utils.export.ExportSettings;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;

/** The default file names of an export, in the settings' folder. */
public final class FileNames {
	private FileNames() {
	}

	/**
	 * folder/db.collection.json (or .csv), folder/db/collection.bson for a BSON folder, folder/db.archive
	 * for an archive; the export of a query gets "-query" after the collection's name.
	 */
	public static String buildDefault(ExportFormat format, ExportInfo info, ExportSettings settings, SourceType source) {
		CollectionSource collection = info.getSourceCollection();
		String folder = settings.getFolder().toString();
		String suffix = source == SourceType.QUERY ? "-query" : "";
		switch (format) {
		case BSON_ARCHIVE:
			return folder + "/" + collection.getDatabaseName() + "." + format.getExtension();
		case BSON_FOLDER:
			return folder + "/" + collection.getDatabaseName() + "/" + collection.getCollectionName() + suffix + "." + format.getExtension();
		default:
			return folder + "/" + collection.getDatabaseName() + "." + collection.getCollectionName() + suffix + "." + format.getExtension();
		}
	}

	/** The parts of a path written with / or \; a relative path starts with the parts of the settings' folder. */
	public static String[] split(String path, ExportSettings settings) {
		List<String> parts = new ArrayList<>();
		boolean absolute = path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:.*");
		if (!absolute)
			for (String part : settings.getFolder().toString().split("[/\\\\]"))
				parts.add(part);
		for (String part : path.split("[/\\\\]"))
			parts.add(part);
		return parts.toArray(new String[0]);
	}
}
