package t3.utils.sql.translate;

/** A number or boolean. */
public class GenericLiteral extends Literal {
    protected GenericLiteral(Object rawVal) {
        super(rawVal);
    }
}
