package t3.utils.export;

import t3.utils.SourceType;

/** The choices of the export dialog that all its items share. */
public class ExportContext {
	public final ExportSettings settings;
	private ExportFormat format = ExportFormat.JSON;
	private SourceType source = SourceType.COLLECTION;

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
}
