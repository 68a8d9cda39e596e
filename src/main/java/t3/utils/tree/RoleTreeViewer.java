package t3.utils.tree;

import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.Widget;

import app.eldanex.gui.TreeSelectionBase;

/**
 * Tree viewer that notifies its owner of input and item changes.
 * 
 * @see TreeSelectionBase
 */
class RoleTreeViewer extends TreeSelectionBase
{
    final TreeViewerOwner owner;
    
    RoleTreeViewer(TreeViewerOwner owner, Tree tree)
    {
    	super(tree);
    	this.owner = owner;
    }
    
    /** notifies the owner of the new input */
    @Override
    protected void inputChanged(Object input, Object oldInput)
    {
    	// The superclass runs first, so the viewer already holds the new input when the owner is
    	// told.
    	super.inputChanged(input, oldInput);
    	owner.onInputChanged(input);
    }
    
    /** notifies the owner of the change */
    @Override
    protected void internalRefresh(Widget widget, Object element, boolean filter, boolean updateLabels)
    {
    	super.internalRefresh(widget, element, filter, updateLabels);
    	owner.notifyChanged();
    }
    
    /** notifies the owner of the change */
    @Override
    protected Item newItem(Widget parent, int style, int index)
    {
    	// This is the only override that notifies the owner before the superclass call, that is,
    	// before the item exists.
    	owner.notifyChanged();
    	return super.newItem(parent, style, index);
    }
    
    /** notifies the owner of the change */
    @Override
    public void remove(Object object, int index)
    {
    	super.remove(object, index);
    	owner.notifyChanged();
    }
}
