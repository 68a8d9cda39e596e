/*
 * Wraps an SWT table and its JFace viewer in a composite, and rebuilds the columns from ColumnSpec
 * models each time replaceItems is called. The constructor builds the table and wires listeners
 * once. replaceItems then disposes the old columns and creates one ColumnWrapper per spec. It
 * pushes each spec's text, size, label source and editor onto the widgets through updateColumn,
 * then reapplies stored sizes, check states, layout and the sort indicator. Wrappers are found by
 * spec, by SWT column and by name, and these lookups and the row-to-index map must change together
 * with the columns and rows.
 */
package t3.utils.columns;

import com.google.common.base.Strings;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

import t3.utils.OsUtils;
import t3.utils.docsview.CellLabelProviderAdapter;
import t3.utils.docsview.FocusHighlighter;
import t3.utils.docsview.FocusTableViewer;
import t3.utils.docsview.StyledLabelProviderAdapter;
import t3.utils.docsview.tableview.DocumentColumn;
import t3.utils.docsview.tableview.SortOrder;
import t3.utils.gui.EditorActivationStrategy;
import t3.utils.layout.ManagedPropertyStore;
import t3.utils.widgets.ControlUtils;
import t3.utils.widgets.LayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.TableState;
import t3.utils.widgets.WidgetFactory;

/**
 * Composite wrapping a table viewer whose columns are described by {@link ColumnSpec} models.
 * Column metadata is kept alongside the SWT columns, while TableViewer features such as
 * CellEditors and LabelProviders are used for the cells.
 */
public final class ColumnTableView extends Composite implements TableViewerHandle {
    /**
     * Passed with the deferred refresh to ControlUtils.asyncExec in updateColumn.
     */
    private final Object lock = new Object();
    /**
     * alternate, virtual and wide together pick one of eight factory table variants in buildTable.
     */
    private final boolean alternate;
    private final boolean virtual;
    /**
     * Sort order shown on the sort column.
     */
    private SortOrder sortOrder = SortOrder.Natural;
    /**
     * When true, columns are sized by weights through a TableColumnLayout set on this composite;
     * when false, by pixel widths under a single-cell layout.
     */
    private final boolean autoSized;
    /**
     * Created on the first replaceItems of an auto-sized view, before any column exists, so
     * updateColumn always finds it set when it applies a weight.
     */
    private TableColumnLayout tableLayout;
    /**
     * SWT model flags, held here and applied to the table when the listeners are wired.
     */
    private boolean linesVisible;
    private boolean headerVisible;
    /**
     * Raw row comparator, read through the ComparatorAdapter built on this view; once set it
     * cannot be cleared, see setComparator.
     */
    Comparator comparator;
    /**
     * Immutable copy of the last rows given to replaceItems; null before the first call.
     */
    private ImmutableList rows;
    /**
     * Last drag setup, kept so wireListeners can add the same drag support again.
     */
    private DragBinding dragBinding;
    /**
     * column hosting sort indicators
     */
    private ColumnSpec sortColumn;
    /**
     * Optional size store keyed by column text; null turns off both restoring and saving sizes.
     */
    private ManagedPropertyStore store;
    private CheckedProvider checkProvider;
    /**
     * Maps each row object to its position in the last replaceItems list, using equals and
     * hashCode; a repeated row keeps its last position, e.g. [a, b, a] maps a to 2.
     */
    private final HashMap<Object, Integer> rowIndexes = new HashMap<>();
    private boolean ownerDraw;
    private Listener dragBlocker;
    /**
     * When true, replaceItems ends by setting each document column's moveability.
     */
    private final boolean reorderable;
    
    private final boolean wide;

    
    Table table;
    private FocusTableViewer tableViewer;
    private FocusHighlighter focusHelper;
    
    Menu contextMenu = null;
    
    // Column wrappers in creation order, plus lookups by model, by SWT column and by name.
    final List<ColumnWrapper> columns = new ArrayList<>();
    /**
     * Identity-keyed, so two equal but distinct specs get separate wrappers; a null key is
     * allowed, so a null sort column simply finds no wrapper.
     */
    private final Map<ColumnSpec, ColumnWrapper> modelToColumn = new IdentityHashMap<>();
    
    private final Map<TableColumn, ColumnWrapper> columnToModel = new IdentityHashMap<>();
    /**
     * Only specs with a non-null name are indexed, and several columns may share one name.
     */
    private final ListMultimap<String, ColumnWrapper> columnsByName = ArrayListMultimap.create();
    
    /**
     * Receive traversal keys as keyPressed, arrow selections and the onEditingChanged call at the
     * end of replaceItems.
     */
    final Set<ViewerListener> viewerListeners = new HashSet<>();
    
    private ColumnTableView(Composite parent, int style, boolean alternate, boolean virtual,
                            boolean autoSized, boolean reorderable, boolean wide) {
        super(parent, style);
        
        this.alternate = alternate;
        this.virtual = virtual;
        this.autoSized = autoSized;
        this.reorderable = reorderable;
        this.wide = wide;
        // Cancels any drag start it is attached to by clearing doit; see setDragBlocked.
        dragBlocker = (Event event) -> event.doit = false;
        // Auto-sized views get their layout in replaceItems instead, once the TableColumnLayout
        // exists.
        if (!autoSized)
            setLayout(LayoutBuilder.builder()
                .columns(1)
                .equalWidth(false)
                .margins(0, 0)
                .spacing(0, 0)
                .extendedMargins(0, 0, 0, 0)
                .build());
        buildTable();
    }
    
    /**
     * Creates a table view whose columns are not auto-sized.
     */
    public static ColumnTableView create(Composite parent, int style, boolean alternate, boolean virtual,
                                         boolean reorderable, boolean wide) {
        // Not auto-sized, so columns take pixel widths from their specs.
        return new ColumnTableView(parent, style, alternate, virtual, false, reorderable, wide);
    }
    
    /**
     * Creates an auto-sized, wide table view.
     */
    public static ColumnTableView create(Composite parent, int style, boolean alternate) {
        // Not virtual and not reorderable.
        return create(parent, style, alternate, false);
    }
    
    public static ColumnTableView create(Composite parent, int style, boolean alternate, boolean virtual) {
        return create(parent, style, alternate, virtual, false);
    }
    
    /**
     * Auto-sized and wide, so columns take weights from their specs through a TableColumnLayout.
     */
    public static ColumnTableView create(Composite parent, int style, boolean alternate, boolean virtual,
                                         boolean reorderable) {
        return new ColumnTableView(parent, style, alternate, virtual, true, reorderable, true);
    }
    
    private void buildTable() {
        // The variant is chosen by wide, then alternate, then virtual; e.g. wide, not alternate
        // and virtual gives WIDE_VIRTUAL_TABLE.
        if (wide) {
            if (alternate) {
                table = virtual ? (Table) WidgetFactory.WIDE_ALTERNATE_VIRTUAL_TABLE.create(this)
                    : (Table) WidgetFactory.WIDE_ALTERNATE_TABLE.create(this);
            } else {
                table = virtual ? (Table) WidgetFactory.WIDE_VIRTUAL_TABLE.create(this)
                    : (Table) WidgetFactory.WIDE_TABLE.create(this);
            }
        } else {
            if (alternate) {
                table = virtual ? (Table) WidgetFactory.ALTERNATE_VIRTUAL_TABLE.create(this)
                    : (Table) WidgetFactory.ALTERNATE_TABLE.create(this);
            } else {
                table = virtual ? (Table) WidgetFactory.VIRTUAL_TABLE.create(this)
                    : (Table) WidgetFactory.TABLE.create(this);
            }
        }
        // Only the non-auto-sized layout uses this fill-and-grab layout data.
        if (!autoSized) {
            table.setLayoutData(LayoutDataBuilder.builder()
                .align(SWT.FILL, SWT.FILL)
                .grab(true, true)
                .build());
        }
        boolean linuxOrMac = OsUtils.isMac() || OsUtils.isLinux();
        // On macOS and Linux the table takes focus as soon as a drag is detected.
        if (linuxOrMac) {
            table.addDragDetectListener((e) -> table.setFocus());
        }
        tableViewer = new FocusTableViewer(table);
        table.addListener(SWT.EraseItem, new ClearDetailListener(this));
        focusHelper = new FocusHighlighter(tableViewer);
        // The focus cell manager is installed before TableViewerEditor.create, which receives it
        // for cell navigation.
        TableViewerFocusCellManager focusManager = new TableViewerFocusCellManager(tableViewer, focusHelper);
        tableViewer.setFocusCellManager(focusManager);
        ColumnViewerToolTipSupport.enableFor(tableViewer);
        EditorActivationStrategy editorSupport = new EditorActivationStrategy(tableViewer);
        // Editors open when EditorActivationStrategy allows or by keyboard, and Tab moves between
        // rows (TABBING_VERTICAL).
        TableViewerEditor.create(tableViewer, focusManager, editorSupport, ColumnViewerEditor.KEYBOARD_ACTIVATION | ColumnViewerEditor.TABBING_VERTICAL);
        tableViewer.setContentProvider(new CollectionContentProvider(this));
        contextMenu = new Menu(table);
        table.setMenu(contextMenu);
        // Runs last because it uses contextMenu and the viewer created above.
        wireListeners();
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner table changes; the composite keeps its own enabled state.
        table.setEnabled(enabled);
    }
    
    private void wireListeners() {
        // At construction these restate the initial field values: no sort column, Natural order,
        // lines and header hidden, and a null input.
        setSortColumn(sortColumn, sortOrder);
        setLinesVisible(linesVisible);
        setHeaderVisible(headerVisible);
        tableViewer.setInput(rows);
        if (dragBinding != null) {
            addDragSource(dragBinding.operation, dragBinding.transfers, dragBinding.listener);
        }
        if (comparator != null) {
            setComparator(comparator);
        }
        viewerListeners.forEach(this::addViewerListener);
        contextMenu.addMenuListener(new ContextMenuListener(this));
        table.addFocusListener(new FocusDispatcher(this));
        table.addMouseListener(new MouseDispatcher(this));
        table.addKeyListener(new KeyDispatcher(this));
        // Every traversal key reaches listeners as keyPressed; left and right arrows also fire
        // onSelect.
        table.addTraverseListener((e) -> {
            viewerListeners.forEach(
                (l) -> l.keyPressed(e));
            if (e.keyCode == SWT.ARROW_LEFT
                || e.keyCode == SWT.ARROW_RIGHT) {
                viewerListeners.forEach(
                    (l) -> l.onSelect());
            }
        });
        table.addListener(SWT.Selection, (e) -> {
            // only check-box toggles are forwarded to the check provider
            if (e.detail == SWT.CHECK
                && e.item instanceof TableItem
                && checkProvider != null) {
                TableItem tableItem = (TableItem) e.item;
                Object item = tableItem.getData();
                checkProvider.setChecked(item, tableItem.getChecked());
            }
        });
        table.addSelectionListener(new TableSelectionAdapter(this));
        table.addDisposeListener(new DisposeDispatcher(this));
    }
    
    public TableViewer getViewer() {
        return tableViewer;
    }
    
    @Override
    public void setLinesVisible(boolean linesVisible) {
        this.linesVisible = linesVisible;
        table.setLinesVisible(this.linesVisible);
    }
    
    @Override
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
        table.setHeaderVisible(this.headerVisible);
    }
    
    @Override
    public void removeViewerListener(ViewerListener listener) {
        viewerListeners.remove(listener);
    }
    
    @Override
    public void addViewerListener(ViewerListener listener) {
        viewerListeners.add(listener);
    }
    
    @Override
    public void setComparator(Comparator comparator) {
        // A null comparator is ignored until one has been set; after that it throws, so sorting
        // can be replaced but never turned off.
        if (comparator == null) {
            if (this.comparator != null) {
                throw new IllegalStateException("Once a comparator has been set, it cannot be removed.");
            }
        } else {
            this.comparator = comparator;
            tableViewer.setComparator(new ComparatorAdapter(this));
        }
    }
    
    public void addDragSource(int operation, Transfer[] transfers, DragSourceAdapter listener) {
        dragBinding = new DragBinding(operation, transfers, listener);
        tableViewer.addDragSupport(dragBinding.operation, dragBinding.transfers, dragBinding.listener);
    }

    @Override
    public int getItemCount() {
        return table.getItemCount();
    }
    
    @Override
    public int getColumnCount() {
        return columns.size();
    }
    
    @Override
    public Collection findColumns(String name) {
        // Specs registered under the name, in creation order; an unknown name gives an empty list.
        return columnsByName.get(name).stream()
            .map((w) -> w.model)
            .collect(Collectors.toList());
    }
    
    @Override
    public void updateColumn(ColumnSpec columnSpec) {
        // Specs that were not created by replaceItems, or came from an earlier replaceItems call,
        // are ignored.
        ColumnWrapper wrapper = wrapperFor(columnSpec)
            .orElse(null);
        if (wrapper == null) {
            return;
        }
        CellLabelSource labelProvider = columnSpec.getLabelProvider();
        CellEditing editor = columnSpec.getEditor();
        wrapper.column.setText(columnSpec.getText());
        // Header images are not set on Linux.
        if (!OsUtils.isLinux())
            wrapper.column.setImage(columnSpec.getImage());
        // Auto-sized columns get a weight, so weights 1 and 3 split the width 25% and 75%. Other
        // columns get the spec's pixel width, set only when it differs from the current one.
        if (autoSized) {
            tableLayout.setColumnData(wrapper.column, new ColumnWeightData(columnSpec.getWeight()));
        } else {
            int currentWidth = wrapper.column.getWidth();
            int width = columnSpec.getWidth();
            if (currentWidth != width) {
                wrapper.column.setWidth(width);
            }
        }
        wrapper.column.setAlignment(columnSpec.getAlignment());
        // Styled sources get a DelegatingStyledCellLabelProvider, others a plain adapter; the
        // provider is kept on the wrapper so setOwnerDrawEnabled can reach it later.
        if (labelProvider instanceof StyledCellLabelSource) {
            StyledCellLabelSource styledProvider = ((StyledCellLabelSource) labelProvider);
            StyledLabelProviderAdapter cellProviderAdapter = new StyledLabelProviderAdapter(styledProvider);
            DelegatingStyledCellLabelProvider delegatingStyledCellLabelProvider = new DelegatingStyledCellLabelProvider(
                cellProviderAdapter);
            // owner draw is enabled only on Linux
            delegatingStyledCellLabelProvider.setOwnerDrawEnabled(OsUtils.isLinux());
            wrapper.labelProvider = delegatingStyledCellLabelProvider;
            wrapper.viewerColumn.setLabelProvider(wrapper.labelProvider);
        } else {
            CellLabelProviderAdapter cellProviderAdapter = new CellLabelProviderAdapter(labelProvider);
            wrapper.labelProvider = cellProviderAdapter;
            wrapper.viewerColumn.setLabelProvider(wrapper.labelProvider);
        }
        // Old selection and resize listeners are removed before new ones are added, so repeated
        // calls leave one of each on the column.
        if (wrapper.selectionListener != null)
            wrapper.column.removeSelectionListener(wrapper.selectionListener);
        wrapper.column.addSelectionListener(wrapper.selectionListener =
            new AsyncSelectionAdapter(this, columnSpec));
        if (wrapper.controlListener != null)
            wrapper.column.removeControlListener(wrapper.controlListener);
        wrapper.column.addControlListener(wrapper.controlListener =
            new ColumnResizeListener(this, wrapper));
        // A new editing support wraps the spec's current editor on every call, so editor changes
        // take effect here.
        wrapper.viewerColumn.setEditingSupport(new ColumnEditingSupport(this, tableViewer, editor));
        // The refresh is deferred and skipped if the table has been disposed by the time it runs.
        ControlUtils.asyncExec(lock, () -> {
            if (!table.isDisposed())
                tableViewer.refresh();
        });
    }
    
    @Override
    public Font getFont() {
        return table.getFont();
    }
    
    @Override
    public void showColumn(ColumnSpec columnSpec) {
        wrapperFor(columnSpec)
            .ifPresent((w) -> table.showColumn(w.column));
    }
    
    @Override
    public void showSelection() {
        table.showSelection();
    }
    
    @Override
    public void packColumn(int i) {
        // A disposed table, or an index at or past the column count, is ignored; i is the creation
        // index.
        if (!table.isDisposed() && i < table.getColumnCount()) {
            TableColumn column = table.getColumn(i);
            column.pack();
        }
    }
    
    /**
     * position is a visual index, mapped through getColumnOrder to the column shown there, which
     * gets the width.
     */
    @Override
    public void setColumnWidth(int position, int width) {
        // e.g. with column order {2, 0, 1}, position 0 sets the width of the column created third.
        if (!table.isDisposed()
            && position < table.getColumnCount()) {
            int[] ints = table.getColumnOrder();
            TableColumn col = table.getColumn(ints[position]);
            col.setWidth(width);
        }
    }
    
    @Override
    public void setSortColumn(ColumnSpec columnSpec, SortOrder order) {
        // Both are stored so replaceItems and wireListeners can reapply them. A null or unknown
        // spec clears the table's sort column while the direction is still applied.
        this.sortOrder = order;
        this.sortColumn = columnSpec;
        Optional<ColumnWrapper> wrapper = wrapperFor(columnSpec);
        table.setSortColumn(wrapper
            .map((w) -> w.column)
            .orElse(null));
        int sortDirection = order.getSwtSortDirectionCorrected();
        table.setSortDirection(sortDirection);
    }
    
    private Optional<ColumnWrapper> wrapperFor(TableColumn widget) {
        return Optional.ofNullable(columnToModel.getOrDefault(widget, null));
    }
    
    private Optional<ColumnWrapper> wrapperFor(ColumnSpec spec) {
        return Optional.ofNullable(modelToColumn.getOrDefault(spec, null));
    }
    
    @Override
    public void updateAll() {
        // Every row is updated with a null property list, so the viewer refreshes all labels of
        // those rows.
        TableItem[] items = table.getItems();
        if (items != null) {
            Object[] objects = Arrays.stream(items)
                .map(Widget::getData)
                .toArray(Object[]::new);
            tableViewer.update(objects, null);
        }
        table.redraw();
    }
    
    @Override
    public void refreshAll() {
        // true also updates the labels of rows that already exist.
        tableViewer.refresh(true);
        table.redraw();
    }
    
    /**
     * Replaces the rows and rebuilds all columns from the given column models.
     */
    @Override
    public void replaceItems(List items, List columns) {
        // ImmutableList.copyOf rejects null rows, so a null item throws here before any state
        // changes.
        rows = ImmutableList.copyOf(items);
        rowIndexes.clear();
        for (int i = 0; i < items.size(); i++) {
            rowIndexes.put(items.get(i), i);
        }
        // The TableColumnLayout must exist before createColumn and updateColumn apply weights.
        if (autoSized && tableLayout == null) {
            tableLayout = new TableColumnLayout();
        }
        // Redraw is paused while columns are swapped, and it is turned back on in finally even if
        // creation fails.
        table.setRedraw(false);
        try {
            // disposeColumn removes the wrapper from the list, so taking index 0 until the list is
            // empty drops every old column.
            while (!this.columns.isEmpty()) {
                disposeColumn(this.columns.get(0));
            }
            columns.forEach((Consumer<ColumnSpec>) this::createColumn);
            // Makes each wrapper's visible index equal its creation position, e.g. 0, 1 and 2 for
            // three specs.
            for (int i = 0; i < this.columns.size(); i++) {
                this.columns.get(i).index = i;
            }
        } finally {
            table.setRedraw(true);
        }
        // Rebuilt below by pairing wrappers and specs in the same order createColumn used; each
        // column's widgets are then filled from its spec.
        modelToColumn.clear();
        
        Iterator specs = columns.iterator();
        for (ColumnWrapper column : this.columns) {
            column.model = (ColumnSpec) specs.next();
            modelToColumn.put(column.model, column);
            updateColumn(column.model);
        }
        // The viewer input is the list passed in, while rows and rowIndexes hold the copy and
        // positions made above.
        tableViewer.setInput(items);
        // Stored sizes are applied before the refresh and the check-box resync.
        applyWidthPolicy();
        tableViewer.refresh();
        refreshCheckStates();
        if (autoSized)
            setLayout(tableLayout);
        layout(true, true);
        // The old sort column widget is gone. Reapplying finds the new wrapper if the same spec
        // object is among the new specs, and otherwise clears the indicator.
        setSortColumn(sortColumn, sortOrder);
        viewerListeners.forEach((l) -> l.onEditingChanged(true));
        if (reorderable)
            attachMoveGuards();
    }
    
    private void createColumn(ColumnSpec columnSpec) {
        final TableViewerColumn viewerColumn;
        // Auto-sized views create the SWT column themselves and wrap it; otherwise
        // TableViewerColumn creates the column.
        if (autoSized) {
            TableColumn column = new TableColumn(table, SWT.NONE);
            viewerColumn = new TableViewerColumn(tableViewer, column);
        } else {
            viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        }
        // The current list size becomes both the new column's position and its fixed
        // originalIndex.
        ColumnWrapper wrapper = new ColumnWrapper(this, columnSpec, viewerColumn, columns.size());
        modelToColumn.put(wrapper.model, wrapper);
        columnToModel.put(wrapper.column, wrapper);
        columns.add(wrapper);
        if (columnSpec.getName() != null)
            columnsByName.put(columnSpec.getName(), wrapper);
        // Gives the spec a handle back to this view.
        columnSpec.bind(this);
    }
    
    private void disposeColumn(ColumnWrapper wrapper) {
        wrapper.column.dispose();
        tableViewer.remove(wrapper.viewerColumn);
        modelToColumn.remove(wrapper.model);
        columnToModel.remove(wrapper.column);
        columns.remove(wrapper);
        // Matching entries are collected first and removed in a second pass, because removing
        // while iterating the entries view would break the iteration.
        List remove = new ArrayList();
        Iterator iterator = columnsByName.entries()
            .iterator();
        
        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            if (entry.getValue() == wrapper) remove.add(entry);
        }
        
        iterator = remove.iterator();
        
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            columnsByName.remove(entry.getKey(), entry.getValue());
        }
    }
    
    @Override
    public void updateItem(Object item) {
        // Null is ignored here, unlike in refreshItem.
        if (item == null) {
            return;
        }
        syncChecked(item);
        tableViewer.update(item, null);
    }
    
    @Override
    public void refreshItem(Object item) {
        syncChecked(item);
        // Labels are updated and the row is revealed after its check box is synced.
        tableViewer.refresh(item, true, true);
    }
    
    @Override
    public boolean setFocus() {
        // A disposed table reports no focus instead of being asked for it.
        if (table.isDisposed()) {
            return false;
        }
        return table.setFocus();
    }
    
    @Override
    public void setDragEnabled(boolean enabled) {
        table.setDragDetect(enabled);
        // On Windows drag starts are also blocked on the DragSource while drag detection is off.
        if (OsUtils.isWindows())
            setDragBlocked(!enabled);
    }
    
    /**
     * The blocker is always removed first, so it is never registered twice; blocked true then adds
     * it, which cancels drag starts. Nothing happens if no DragSource is stored on the table.
     */
    private void setDragBlocked(boolean blocked) {
        Object rawDS = table.getData("DragSource");    // DND.DRAG_SOURCE_KEY
        if (rawDS instanceof DragSource) {
            DragSource ds = (DragSource) rawDS;
            ds.removeListener(DND.DragStart, dragBlocker);
            if (blocked) {
                ds.addListener(DND.DragStart, dragBlocker);
            }
        }
    }
    
    @Override
    public int columnIndex(ColumnSpec target) {
        // Current visual position, changed by setColumnOrder; -1 for a spec not in the view.
        return wrapperFor(target)
            .map((w) -> w.index)
            .orElse(-1);
    }
    
    public int originalIndexOf(ColumnSpec target) {
        // Creation position, unchanged by reordering; -1 for an unknown spec.
        return wrapperFor(target)
            .map((w) -> w.originalIndex)
            .orElse(-1);
    }
    
    @Override
    public void setWidthStore(ManagedPropertyStore store) {
        this.store = store;
        // Sizes saved in the store are applied at once to the current columns.
        applyWidthPolicy();
    }
    
    @Override
    public void setSelection(ColumnSet set) {
        // With a delegate column, the focus cell goes on the first selected row and on that
        // column's creation index; -1 marks a missing row or column.
        if (set.getDelegate().isPresent()) {
            tableViewer.setFocusCell((Integer) set.toList().stream()
                    .map(this::indexOfItem)
                    .findFirst()
                    .orElse(-1),
                (Integer) set.getDelegate()
                    .map(this::originalIndexOf)
                    .orElse(-1));
        }
        // true reveals the selection.
        tableViewer.setSelection(new StructuredSelection(set.toList()), true);
    }
    
    @Override
    public void clearSelection() {
        tableViewer.setSelection(StructuredSelection.EMPTY);
    }
    
    @Override
    public ColumnSet getSelection() {
        // The focus cell's column index is mapped to its spec; without a focus cell the delegate
        // is null.
        ViewerCell delegate = tableViewer.getColumnViewerEditor()
            .getFocusCell();
        ColumnSpec spec = null;
        if (delegate != null) {
            spec = (ColumnSpec) findColumn(delegate.getColumnIndex())
                .orElse(null);
        }
        List itemsData = new ArrayList();
        // A disposed table yields an empty row list.
        if (!table.isDisposed()) {
            itemsData = Arrays.stream(table.getSelection())
                .map(Widget::getData)
                .collect(Collectors.toList());
        }
        ColumnSet set = ColumnSet.fromCollection(itemsData);
        return set.withDelegate(spec);
    }
    
    @Override
    public int indexOfItem(Object item) {
        // -1 for rows not in the last replaceItems list.
        return rowIndexes.getOrDefault(item, -1);
    }
    
    @Override
    public Optional getItemAt(int index) {
        // Indexes outside 0 to rows.size() - 1 give an empty result.
        if (index < 0 || !(index < rows.size())) {
            return Optional.empty();
        }
        return Optional.ofNullable(rows.get(index));
    }
    
    @Override
    public ImmutableList getColumns() {
        // Specs in creation order, not visual order.
        List collect = columns.stream()
            .map(w -> w.model)
            .collect(Collectors.toList());
        return ImmutableList.copyOf(collect);
    }
    
    @Override
    public void setCheckProvider(CheckedProvider checks) {
        this.checkProvider = checks;
        // Every row's check box is resynced with the new provider.
        refreshCheckStates();
    }
    
    @Override
    public TableState saveState() {
        return ControlUtils.saveState(table);
    }
    
    @Override
    public void restoreState(TableState state) {
        ControlUtils.restoreState(table, state);
    }
    
    @Override
    public Optional findColumn(int index) {
        // index is the table's creation index, the same one ViewerCell.getColumnIndex reports; an
        // out-of-range index gives an empty result.
        if (index < 0 || !(index < table.getColumnCount())) {
            return Optional.empty();
        }
        return wrapperFor(table.getColumn(index))
            .map((w) -> w.model);
    }
    
    private void applyWidthPolicy() {
        if (store == null) {
            return;
        }
        this.columns.forEach((col) -> {
            ColumnSpec columnSpec = col.model;
            // Stored values are keyed by header text, with null text as the empty key, so columns
            // with the same text share one value. The spec's current weight or width is the
            // default.
            if (autoSized) {
                columnSpec.setWeight(store.getInt(Strings.nullToEmpty(columnSpec.getText()),
                    columnSpec.getWeight()));
            } else {
                columnSpec.setWidth(store.getInt(Strings.nullToEmpty(columnSpec.getText()),
                    columnSpec.getWidth()));
            }
            
            // Pushes the possibly changed size onto the widget.
            updateColumn(columnSpec);
        });
    }
    
    /**
     * Saves the column's weight or width under its header text and flushes; does nothing without a
     * store.
     */
    void updateStore(ColumnSpec column) {
        if (store == null) {
            return;
        }
        if (autoSized) {
            store.putInt(Strings.nullToEmpty(column.getText()), column.getWeight());
        } else {
            store.putInt(Strings.nullToEmpty(column.getText()), column.getWidth());
        }
        store.flush();
    }
    
    private void syncChecked(Object item) {
        // Only CHECK-style tables have boxes to sync.
        if ((table.getStyle() & SWT.CHECK) != 0) {
            // Every item whose data equals the row is updated, so each call scans the whole table;
            // without a provider the boxes are cleared.
            for (TableItem swtItem : table.getItems()) {
                if (Objects.equals(swtItem.getData(), item)) {
                    swtItem.setChecked(checkProvider != null && checkProvider.isChecked(item));
                }
            }
        }
    }
    
    private void refreshCheckStates() {
        if ((table.getStyle() & SWT.CHECK) != 0) {
            // Walks the table's item count and looks each row up in rows.
            for (int i = 0; i < getItemCount(); i++) {
                getItemAt(i).ifPresent((item) -> {
                    syncChecked(item);
                });
            }
        }
    }
    
    public ColumnBinding hitTest(MouseEvent event) {
        Point point = new Point(event.x, event.y);
        Table swtTable = getViewer().getTable();
        TableItem item = swtTable.getItem(point);
        // No row under the point gives null.
        if (item != null) {
            Object rowData = item.getData();
            // The first column whose cell bounds contain the point wins. A click in a row's second
            // cell yields that row's data with the spec of creation index 1, and no matching cell
            // gives null.
            for (int colIndex = 0; colIndex < getColumnCount(); colIndex++) {
                if (item == null || item.getBounds(colIndex).contains(point)) {
                    ColumnSpec colData = (ColumnSpec) findColumn(colIndex)
                        .get();
                    return new ColumnBinding(rowData, colData);
                }
            }
        }
        return null;
    }
    
    @Override
    public boolean isOwnerDrawEnabled() {
        // Last value passed to setOwnerDrawEnabled; columns rebuilt by updateColumn may differ
        // from it.
        return ownerDraw;
    }
    
    /**
     * Only columns with a styled label provider are affected. updateColumn builds a new provider
     * with owner draw tied to Linux, so a later updateColumn or replaceItems overrides this
     * setting.
     */
    @Override
    public void setOwnerDrawEnabled(boolean enabled) {
        this.ownerDraw = enabled;
        for (TableColumn column : table.getColumns()) {
            ColumnWrapper wrapper = wrapperFor(column)
                .orElse(null);
            if (wrapper != null && wrapper.labelProvider instanceof StyledCellLabelProvider) {
                ((StyledCellLabelProvider) wrapper.labelProvider).setOwnerDrawEnabled(enabled);
            }
        }
    }
    
    @Override
    public void setMoveable(boolean columnMoveable) {
        focusHelper.setMoveable(columnMoveable);
    }
    
    @Override
    public int[] getColumnOrder() {
        return table.getColumnOrder();
    }
    
    /**
     * Applies a new left-to-right column order and updates the wrapper indices to match.
     */
    @Override
    public void setColumnOrder(int[] order) {
        // order[i] is the creation index shown at position i. For example, {2, 0, 1} gives the
        // third column index 0, the first index 1 and the second index 2, so every column must
        // appear in it.
        for (int i = 0; i < order.length; i++) {
            columns.get(order[i]).index = i;
        }
        table.setColumnOrder(order);
    }
    
    @Override
    public void layoutColumns() {
    }
    
    private void attachMoveGuards() {
        if (!reorderable) {
            return;
        }
        // Only specs that adapt to DocumentColumn are changed: array value, array index and id
        // columns are pinned, the rest become moveable, and each gets a ColumnMoveListener.
        columns.forEach((w) -> {
            DocumentColumn documentColumn = (DocumentColumn) w.model
                .adaptTo(DocumentColumn.class);
            if (documentColumn != null) {
                w.column.setMoveable(!documentColumn.getDescriptor().isArrayValueColumn() && !documentColumn.getDescriptor().isArrayIndex() && !documentColumn.getDescriptor().isIdColumn());
                w.column.addControlListener(new ColumnMoveListener(this));
            }
        });
    }
}
