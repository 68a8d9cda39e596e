package t3.utils.sql.translate;

import java.util.regex.Pattern;

/** The regular expression of a LIKE pattern. */
public class PatternLiteral extends Literal {
    protected PatternLiteral(Pattern rawVal) {
        super(rawVal);
    }

    /** LIKE's % and _ as .* and ., anchored, case-insensitive as in SQLite. */
    public static PatternLiteral ofLike(String like) {
        StringBuilder regex = new StringBuilder("^");
        for (char c : like.toCharArray())
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        return new PatternLiteral(Pattern.compile(regex.append('$').toString(), Pattern.CASE_INSENSITIVE));
    }
}
