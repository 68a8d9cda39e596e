package t3.utils.docsview.tableview;

/** What a column of the documents table shows: a top-level field, the _id, or an array's index or values. */
public class ColumnDescriptor {
	private final String path;
	private final boolean arrayIndex;
	private final boolean arrayValueColumn;

	public ColumnDescriptor(String path, boolean arrayIndex, boolean arrayValueColumn) {
		this.path = path;
		this.arrayIndex = arrayIndex;
		this.arrayValueColumn = arrayValueColumn;
	}

	public String getPath() {
		return path;
	}

	public boolean isIdColumn() {
		return "_id".equals(path);
	}

	public boolean isArrayIndex() {
		return arrayIndex;
	}

	public boolean isArrayValueColumn() {
		return arrayValueColumn;
	}
}
