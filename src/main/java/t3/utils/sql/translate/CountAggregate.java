/*
 * Builds the $group accumulator for SQL COUNT. A null argument stands for *, and the constructor
 * rejects any other argument that is not an identifier.
 */
package t3.utils.sql.translate;

import java.util.Arrays;

import org.bson.Document;

/** COUNT(*) counts the documents, COUNT(field) those where the field is not null. */
class CountAggregate extends Aggregate {
    public CountAggregate(Expression argument) {
        super(argument);
        if (argument != null && !isIdentifier(argument))
            throw new IllegalArgumentException("argument to COUNT must be * or an identifier");
    }

    @Override
    public String functionName() {
        return "COUNT";
    }

    @Override
    public Document toDocument() {
        if (getArgument() == null)
            return new Document("$sum", 1);
        // Each document adds 1 when its field compares greater than null under $gt, and 0
        // otherwise; with price 5 it adds 1.
        return new Document("$sum", new Document("$cond", Arrays.asList(new Document("$gt", Arrays.asList("$" + getFieldName(), null)), 1, 0)));
    }
}
