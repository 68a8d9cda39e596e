package t3.utils.docsview.tableview;

import t3.utils.columns.SimpleColumnSpec;

/** A column of the documents table, showing one field of each row. */
public class DocumentColumn extends SimpleColumnSpec implements ColumnOptions {
	private final ColumnDescriptor descriptor;

	public DocumentColumn(ColumnDescriptor descriptor) {
		super(descriptor.getPath(), descriptor.getPath());
		this.descriptor = descriptor;
	}

	public ColumnDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public ColumnDescriptor getSettings() {
		return descriptor;
	}
}
