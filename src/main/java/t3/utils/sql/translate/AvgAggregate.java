package t3.utils.sql.translate;

import org.bson.Document;

/**
 * Only an identifier argument is accepted. The field is referenced by path, e.g. field price gives
 * {"$avg": "$price"}.
 */
class AvgAggregate extends Aggregate {
    public AvgAggregate(Expression argument) {
        super(argument);
        if (!isIdentifier(argument))
            throw new IllegalArgumentException("argument to AVG must be an identifier");
    }

    @Override
    public String functionName() {
        return "AVG";
    }

    @Override
    public Document toDocument()
    {
        return new Document("$avg", "$" + getFieldName());
    }
}
