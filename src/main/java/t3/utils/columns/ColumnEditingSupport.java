/*
 * Routes JFace cell editing for one column to that column's CellEditing. Edit checks, value reads
 * and value writes pass straight through, and editors are created with the view's table as their
 * parent. A usage event is logged each time an editor is actually produced.
 */
package t3.utils.columns;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

import t3.utils.telemetry.UsageLogger;

class ColumnEditingSupport extends EditingSupport {
    final CellEditing editor;
    final ColumnTableView owner;
    
    ColumnEditingSupport(ColumnTableView owner, ColumnViewer viewer, CellEditing editor) {
        super(viewer);
        this.owner = owner;
        this.editor = editor;
    }
    
    @Override
    protected CellEditor getCellEditor(Object element) {
        // A null editor means the cell is not edited this time, and then nothing is logged.
        CellEditor cellEditor = editor.createEditor(element, owner.table);
        if (cellEditor != null) {
            UsageLogger.INSTANCE.logInlineEditStarted();
        }
        return cellEditor;
    }
    
    @Override
    protected boolean canEdit(Object element) {
        return editor.canEdit(element);
    }
    
    @Override
    protected Object getValue(Object element) {
        return editor.getValue(element);
    }
    
    @Override
    protected void setValue(Object element, Object value) {
        editor.setValue(element, value);
    }
};
