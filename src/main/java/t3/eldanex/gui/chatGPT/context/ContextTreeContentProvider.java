/*
 * Feeds a JFace tree: a List input becomes the top-level elements, and each ContextNode supplies
 * its children. Any other input or element has none.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

final class ContextTreeContentProvider implements ITreeContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        return inputElement instanceof List ? ((List<?>) inputElement).toArray() : new Object[0];
    }

    @Override
    public Object[] getChildren(Object parentElement) {
        return parentElement instanceof ContextNode ? ((ContextNode) parentElement).getChildren().toArray() : new Object[0];
    }

    @Override
    public Object getParent(Object element) {
        // No parent is ever reported, so the viewer cannot walk up from an element.
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        return element instanceof ContextNode && !((ContextNode) element).getChildren().isEmpty();
    }
}
