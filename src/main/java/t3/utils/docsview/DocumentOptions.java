/*
 * Fixed view options whose editable and visible flags are set once at construction and returned
 * unchanged; the parent view is stored but not read.
 */
package t3.utils.docsview;

class DocumentOptions implements ViewOptions {
    final DocsView parent;
    final boolean editable;
    final boolean visible;

    DocumentOptions(DocsView parent, boolean editable, boolean visible) {
        this.parent = parent;
        this.editable = editable;
        this.visible = visible;
    }

    @Override
    public boolean isEditable() {
        return editable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

}
