/*
 * Wraps a BSON document so it can be used as a literal operand.
 */
package t3.utils.sql.translate;

import org.bson.Document;

/** A document value. */
public class DocumentLiteral extends Literal {
    protected DocumentLiteral(Document rawVal) {
        super(rawVal);
    }
}
