/*
 * Holds a String literal; toString quotes the value and tags its type, so abc prints as "abc"
 * (STRING).
 */
package t3.utils.sql.translate;

public class StringLiteral extends Literal {
    protected StringLiteral(String rawval) {
        super(rawval);
    }

    public String getValue() { return (String)getRawValue(); }

    @Override
    public String toString() {
        return String.format("\"%s\" (STRING)", getValue());
    }
}
