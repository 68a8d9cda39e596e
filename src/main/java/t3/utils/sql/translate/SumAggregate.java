/*
 * Models SQL SUM over one identifier as a MongoDB $sum accumulator; a field name qty gives
 * {"$sum": "$qty"}, where "$" marks a field path.
 */
package t3.utils.sql.translate;

import org.bson.Document;

class SumAggregate extends Aggregate {
    public SumAggregate(Expression argument) {
        super(argument);
        if (!isIdentifier(argument))
            throw new IllegalArgumentException("argument to SUM must be an identifier");
    }

    @Override
    public String functionName() {
        return "SUM";
    }

    @Override
    public Document toDocument()
    {
        return new Document("$sum", "$" + getFieldName());
    }
}
