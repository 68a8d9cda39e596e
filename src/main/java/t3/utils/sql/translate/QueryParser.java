/*
 * Builds an ANTLR lexer, token stream and parser over the query text and installs SqlErrorHandler.
 * The caller starts parsing by calling a rule, as translate does.
 */
package t3.utils.sql.translate;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CommonTokenStream;

import t3.utils.grammar.context.SqlLexer;
import t3.utils.grammar.context.SqlParser;
import t3.utils.parse.SqlErrorHandler;

public class QueryParser {


    public static SqlParser parse(String queryString) {
        // Construct parser object
        SqlParser parser = new SqlParser(new CommonTokenStream(new SqlLexer(new ANTLRInputStream(queryString))));
        parser.setErrorHandler(new SqlErrorHandler(queryString));
        return parser;
    }
}
