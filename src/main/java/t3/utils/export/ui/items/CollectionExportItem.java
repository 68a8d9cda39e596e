package t3.utils.export.ui.items;

import org.bson.Document;
import org.eclipse.jface.viewers.StyledString;

import com.mongodb.client.MongoCollection;

import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;

/** A collection or view to export, with its document count. */
public class CollectionExportItem extends ExportItem {
	private final ExportInfo exportInfo;
	private final int count;

	public CollectionExportItem(ExportInfo exportInfo, String typeName, int count) {
		super(exportInfo.getSourceCollection().getCollectionName(), typeName);
		this.exportInfo = exportInfo;
		this.count = count;
	}

	/** The item of a collection, or of a view, whose documents are counted as it has no estimate. */
	public static CollectionExportItem of(ExportInfo exportInfo, boolean view) {
		MongoCollection<Document> collection = exportInfo.getSourceCollection().getCollection();
		return new CollectionExportItem(exportInfo, view ? "View" : "Collection",
				(int) (view ? collection.countDocuments() : collection.estimatedDocumentCount()));
	}

	/** The source collection's name, which a pasted query may switch. */
	@Override
	public String getName() {
		return exportInfo.getSourceCollection().getCollectionName();
	}

	/** The collection the item reads. */
	public CollectionSource getCollection() {
		return exportInfo.getSourceCollection();
	}

	@Override
	public String getPath() {
		return getCollection().getFullName();
	}

	public ExportInfo getExportInfo() {
		return exportInfo;
	}

	public int getCount() {
		return count;
	}

	@Override
	public StyledString getSourceStyledText() {
		CollectionSource source = exportInfo.getSourceCollection();
		StyledString text = new StyledString(source.getDatabaseName() + "." + source.getCollectionName());
		if (!exportInfo.getQuery().isBlank())
			text.append(" " + exportInfo.getQuery(), StyledString.QUALIFIER_STYLER);
		return text;
	}

	@Override
	public String getSourceToolTip() {
		CollectionSource source = exportInfo.getSourceCollection();
		return source.getConnection().getConnectionInfo().getName() + ": " + source.getDatabaseName() + "." + source.getCollectionName();
	}

	@Override
	public StyledString getTargetStyledText() {
		return new StyledString(exportInfo.getTarget() == null ? "" : exportInfo.getTarget().toString());
	}
}
