/*
 * Contract for a table viewer whose rows are arbitrary objects and whose columns are ColumnSpec
 * instances. It covers row and column refresh, column width, order, packing and visibility,
 * sorting, selection passed as a ColumnSet, check state, saving and restoring TableState, and
 * listener registration. Observers attach as ViewerListener, and even plain focus listeners take
 * that route through the default addFocusListener.
 */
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

	int getItemCount();

	int getColumnCount();

	Collection findColumns(String name);

	void dispose();

	void setEnabled(boolean enabled);

	Composite getParent();

	void packColumn(int index);

	void setColumnWidth(int position, int width);

	void setSortColumn(ColumnSpec column, SortOrder order);

	void updateAll();

	void refreshAll();

	void replaceItems(List items, List columns);

	void setLinesVisible(boolean visible);

	void setHeaderVisible(boolean visible);

	boolean isDisposed();

	Font getFont();

	void showColumn(ColumnSpec column);

	void showSelection();

	int columnIndex(ColumnSpec spec);

	/**
	 * Wraps the listener together with this handle in a FocusViewerListener and registers it with
	 * addViewerListener, so implementations need only provide addViewerListener.
	 */
	default void addFocusListener(FocusListener listener) {
		addViewerListener(new FocusViewerListener(this, listener));
	}

	void removeViewerListener(ViewerListener listener);

	void addViewerListener(ViewerListener observer);

	boolean setFocus();

	void updateItem(Object item);

	void refreshItem(Object item);

	void updateColumn(ColumnSpec column);

	void setComparator(Comparator comparator);

	void setDragEnabled(boolean enabled);

	void setWidthStore(ManagedPropertyStore store);

	/**
	 * The ColumnSet carries the selected items and may also carry a column in its delegate.
	 */
	void setSelection(ColumnSet selection);

	void clearSelection();

	ColumnSet getSelection();

	Optional findColumn(int index);

	int indexOfItem(Object item);

	Optional getItemAt(int index);

	ImmutableList getColumns();

	void setCheckProvider(CheckedProvider provider);

	TableState saveState();

	void restoreState(TableState state);

	boolean isOwnerDrawEnabled();

	void setOwnerDrawEnabled(boolean enabled);

	void setMoveable(boolean b);

	int[] getColumnOrder();

	void setColumnOrder(int[] order);

	void layoutColumns();
}
