package t3.utils.export.model;

import t3.utils.export.ExportOptions;
import t3.utils.export.sources.CollectionSource;
import t3.utils.export.targets.ExportTarget;

/** One collection of an export: its source, its query, its target and the format's options. */
public class ExportInfo {
	private CollectionSource sourceCollection;
	private ExportTarget target;
	private final ExportOptions options;
	private String query = "";

	public ExportInfo(CollectionSource sourceCollection, ExportOptions options) {
		this.sourceCollection = sourceCollection;
		this.options = options;
	}

	public CollectionSource getSourceCollection() {
		return sourceCollection;
	}

	public void setSourceCollection(CollectionSource sourceCollection) {
		this.sourceCollection = sourceCollection;
	}

	public ExportTarget getTarget() {
		return target;
	}

	public void setTarget(ExportTarget target) {
		this.target = target;
	}

	public ExportOptions getOptions() {
		return options;
	}

	/** The filter of the documents exported, as JSON; empty for all. */
	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query == null ? "" : query;
	}
}
