package t3.utils.sql.translate;

import org.bson.Document;

/**
 * Only an identifier argument is accepted. The field is referenced by path, e.g. field price gives
 * {"$min": "$price"}.
 */
class MinAggregate extends Aggregate {
    public MinAggregate(Expression argument) {
        super(argument);
        if (!isIdentifier(argument))
            throw new IllegalArgumentException("argument to MIN must be an identifier");
    }

    @Override
    public String functionName() {
        return "MIN";
    }

    @Override
    public Document toDocument()
    {
        return new Document("$min", "$" + getFieldName());
    }
}
