/*
 * Wraps one ArrayField as a completion result of type ARRAY_DOCUMENT. The constructor stores the
 * element through the superclass setDocument, then links every nested field back to this instance
 * as its root. After construction the overrides refuse new fields, names and replacements, and
 * further setDocument calls do nothing.
 */
package app.utils.document;

import java.util.ArrayList;
import java.util.List;

public class ArrayDocument extends CompletionResult {

    public ArrayDocument(ArrayField element) {
        this.type = FieldType.ARRAY_DOCUMENT;
        // Calls the superclass directly because this class's own setDocument ignores its argument.
        super.setDocument(element);
        // set the root reference for all children
        linkChildren(element);
    }

    @Override
    public boolean acceptsField(DocumentField field) {
        return false;
    }

    @Override
    public void setDocument(DocumentField field) {
        // lock the value of an array document
    }

    @Override
    public boolean replaceField(DocumentField old, DocumentField replacement) {
        return false;
    }

    @Override
    public boolean acceptsName(String name) {
        return false;
    }

    public ArrayField getElement() {
        // Assumes the value stored by the constructor is an ArrayList holding the element at index
        // 0.
        return (ArrayField) ((ArrayList) value).get(0);
    }

    /**
     * Breadth-first walk using the list as a queue: take from the front, append children at the
     * back. Descent continues only through ArrayField elements and CodeScopeNode children, and the
     * element itself gets no root set here.
     */
    private void linkChildren(ArrayField element) {
        DocumentField descendant;
        List descendants = new ArrayList();
        for (Object descToLink : element.getElements()) {
            descendants.add(descToLink);
        }
        while (!descendants.isEmpty()) {
            descendant = (DocumentField) descendants.remove(0);
            descendant.cdj = this;

            if (descendant instanceof ArrayField) {
                for (Object descToLink : ((ArrayField) descendant).getElements()) {
                    descendants.add(descToLink);
                }
            } else if (descendant instanceof CodeScopeNode) {
                for (Object descToLink : ((CodeScopeNode) descendant).getChildren()) {
                    descendants.add(descToLink);
                }
            }
        }
    }
}
