/*
 * Wraps raw values as expression nodes; every literal dispatches to visitLiteral unless a subclass
 * overrides accept.
 */
package t3.utils.sql.translate;

import java.util.regex.Pattern;

import org.bson.Document;

public abstract class Literal extends Expression {

    protected Literal(Object rawVal) { super(rawVal); }

    public static Literal ofValue(Object rawVal) { // use instead of new Literal() constructor
        // Picks the subclass by runtime type. null maps to the shared NullLiteral.NULL, String,
        // Pattern and Document get their own types, and anything else, such as a Long, becomes a
        // GenericLiteral.
        Literal literal;
        if (rawVal == null) {
            literal = NullLiteral.NULL;
        } else if (rawVal instanceof String) {
            literal = new StringLiteral((String) rawVal);
        } else if (rawVal instanceof Pattern) {
            literal = new PatternLiteral((Pattern) rawVal);
        } else if (rawVal instanceof Document) {
            literal = new DocumentLiteral((Document) rawVal);
        } else {
            literal = new GenericLiteral(rawVal);
        }
        return literal;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitLiteral(this);
    }
}
