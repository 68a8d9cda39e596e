/*
 * Supplies text, icons, colors, fonts and tooltips for document tree elements, choosing each
 * result by the element's runtime type: fields, document items, plain strings, or placeholders
 * standing for entries not yet listed. Field names are JSON-escaped, field icons follow the field
 * type when images are enabled, and a field's foreground comes from a color extension found along
 * its chain. Tooltips for object-id fields come from the resolver given at construction.
 */
package t3.utils.docsview;

import app.utils.document.DocumentField;
import app.utils.document.DocumentItem;
import app.utils.document.FieldType;
import app.utils.document.FieldColor;
import t3.utils.FieldVisitor;
import t3.utils.text.JsonEscaper;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class DocsLabelProvider extends BaseLabelProvider {

    protected Display display;
    protected Font headerFont;
    protected Font boldFont;
    protected Font italicFont;
    protected boolean showImages;
    protected FieldVisitor resolver;

    public DocsLabelProvider(Font headerFont, Font boldFont, Font italicFont, boolean showImages, FieldVisitor resolver) {
        this.headerFont = headerFont;
        this.boldFont = boldFont;
        this.italicFont = italicFont;
        this.showImages = showImages;
        this.resolver = resolver;
    }

    @Override
    public String getText(Object object) {
        // Null yields an empty label rather than an exception, and unrecognised element types also
        // fall through to empty text.
        if (object == null) return "";
        if (object instanceof DocumentField) {
            DocumentField field = (DocumentField) object;
            return JsonEscaper.DEFAULT.escape(field.getName());
        } else if (object instanceof DocumentItem) {
            DocumentItem doc = (DocumentItem) object;
            return doc.getName();
        } else if (object instanceof String) {
            return (String) object;
        } else if (object instanceof MorePlaceholder) {
            // A placeholder with 25 remaining entries, for example, shows as "(25 more...)".
            return "(" + ((MorePlaceholder) object).getRemainingCount() + " more...)";
        }
        return "";
    }

    @Override
    public Image getImage(Object object) {
        if (!(object instanceof DocumentField)) return null;
        if (showImages) return getTypeImage(((DocumentField) object).getType());
        return null;
    }

    @Override
    public org.eclipse.swt.graphics.Color getBackground(Object object) {
        return super.getBackground(object);
    }

    @Override
    public org.eclipse.swt.graphics.Color getForeground(Object object) {
        if (!(object instanceof DocumentField)) return super.getForeground(object);
        // When the field's chain holds no color extension, the inherited foreground is used
        // instead.
        return ((DocumentField) object).findExtensionInChain(FieldColor.class).map(FieldColor::getColor).orElse(super.getForeground(object));
    }

    @Override
    public Font getFont(Object object) {
        if (object == null) return super.getFont(null);
        // Plain strings render in italics, which sets them apart from fields and documents.
        if (object instanceof String) return italicFont;
        return super.getFont(object);
    }

    @Override
    public String getToolTipText(Object object) {
        // Without a resolver no custom tooltips are produced at all, not even the placeholder
        // hint.
        if (resolver == null) return super.getToolTipText(object);
        if (object instanceof MorePlaceholder) return "Double-click to view more";
        if (!(object instanceof DocumentField)) return super.getToolTipText(object);
        DocumentField field = (DocumentField) object;
        // Object-id values are described by the resolver; other field types keep the inherited
        // tooltip.
        if (field.getType() == FieldType.OBJECT_ID) return resolver.describeObjectId(field.getValue());
        return super.getToolTipText(object);
    }
}
