/*
 * Represents SQL NULL through one shared instance, NULL, whose raw value is null.
 */
package t3.utils.sql.translate;

public class NullLiteral extends Literal  {

    protected NullLiteral() {
        super(null);
    }

    public static final NullLiteral NULL = new NullLiteral();

    @Override
    public String toString() {
        return "null (NULL)";
    }
}
