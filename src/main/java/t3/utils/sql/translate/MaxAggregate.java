/*
 * Models SQL MAX over one identifier as a MongoDB $max accumulator; a field name price gives
 * {"$max": "$price"}, where "$" marks a field path.
 */
package t3.utils.sql.translate;

import org.bson.Document;

class MaxAggregate extends Aggregate {
    public MaxAggregate(Expression argument) {
        super(argument);
        if (!isIdentifier(argument))
            throw new IllegalArgumentException("argument to MAX must be an identifier");
    }

    @Override
    public String functionName() {
        return "MAX";
    }

    @Override
    public Document toDocument()
    {
        return new Document("$max", "$" + getFieldName());
    }
}
