package t3.utils.docsview.tableview;

/** A column that tells what it shows. */
public interface ColumnOptions {
	ColumnDescriptor getSettings();
}
