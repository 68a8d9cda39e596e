package t3.utils.export;

import t3.utils.SourceType;

/** The choices of the export dialog that all its items share. */
public class ExportContext {
	public final ExportSettings settings;
	private ExportFormat format = ExportFormat.JSON;
	private SourceType source = SourceType.COLLECTION;
	private ExportSource exportSource;

	public ExportContext(ExportSettings settings) {
		this.settings = settings;
	}

	public ExportFormat getFormat() {
		return format;
	}

	public void setFormat(ExportFormat format) {
		this.format = format;
	}

	public SourceType getSource() {
		return source;
	}

	public void setSource(SourceType source) {
		this.source = source;
	}

	/** What the export reads, when the dialog describes it; null otherwise. */
	public ExportSource getExportSource() {
		return exportSource;
	}

	public void setExportSource(ExportSource exportSource) {
		this.exportSource = exportSource;
	}
}
