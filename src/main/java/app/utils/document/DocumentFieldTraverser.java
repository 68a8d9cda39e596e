/*
 * Adapts DocumentField trees to Guava's TreeTraverser by reporting each field's getChildren as its
 * children; getDescendants uses it for pre-order traversal.
 */
package app.utils.document;

import com.google.common.collect.TreeTraverser;

class DocumentFieldTraverser extends TreeTraverser {
    final DocumentField start;

    DocumentFieldTraverser(DocumentField start) {
        this.start = start;
    }

    public Iterable childrenOf(DocumentField field) {
        return field.getChildren();
    }

    /**
     * Casts every node to DocumentField, so only document fields can enter the traversal.
     */
    @Override
    public Iterable children(Object o) {
        return childrenOf((DocumentField) o);
    }
}
