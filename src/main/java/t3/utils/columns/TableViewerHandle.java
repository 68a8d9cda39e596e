package t3.utils.columns;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

import t3.utils.docsview.tableview.SortOrder;
import t3.utils.layout.ManagedPropertyStore;
import t3.utils.widgets.TableState;

public interface TableViewerHandle {

	int getColumnCount();

	int getSelectionIndex();

	Collection findItems(String text);

	void dispose();

	void setEnabled(boolean enabled);

	Composite getParent();

	void showItem(int index);

	void selectRange(int indexBegin, int indexEnd);

	void bindColumn(ColumnSpec column, SortOrder order);

	void clearSelection();

	void refreshAll();

	void replaceItems(List oldItems, List newItems);

	void setSortable(boolean b);

	void setCheckable(boolean b);

	boolean isDisposed();

	Font getFont();

	void addColumn(ColumnSpec specs);

	void selectAll();

	int columnIndex(ColumnSpec spec);

	/**
	 * Adapts a plain focus listener into a FocusViewerListener registered through
	 * addViewerListener, so implementations need only support viewer listeners.
	 */
	default void addFocusListener(FocusListener listener) {
		addViewerListener(new FocusViewerListener(this, listener));
	}

	void removeViewerListener(ViewerListener listener);

	void addViewerListener(ViewerListener observer);

	boolean setFocus();

	void addItem(Object item);

	void removeItem(Object item);

	void removeColumn(ColumnSpec column);

	void setComparator(Comparator comparator);

	void setHeaderVisible(boolean b);

	void setFilter(ManagedPropertyStore managedPropertyStore);

	void setSelection(ColumnSet items);

	void clearSort();

	ColumnSet getSortState();

	Optional findColumn(int index);

	int indexOfItem(Object item);

	Optional getColumnAt(int index);

	ImmutableList getColumns();

	void setCheckProvider(CheckedProvider provider);

	/**
	 * Returns a TableState, not the CheckedProvider passed to setCheckProvider.
	 */
	TableState getCheckProvider();

	void setSelectionModel(TableState model);

	boolean isEditing();

	void setLinesVisible(boolean b);

	void setMoveable(boolean b);

	int[] getColumnOrder();

	void setColumnOrder(int[] order);

	void layoutColumns();
}
