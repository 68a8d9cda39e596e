package t3.utils.sql.translate;

/** A builder for one clause of a query; it resolves the clause's columns against FROM. */
public abstract class ClauseBuilder extends AbstractBuilder {
    private final Query query;

    protected ClauseBuilder(Query query) {
        this.query = query;
    }

    protected Query getQuery() {
        return query;
    }

    protected abstract String clauseName();

    /** Gives the column its table (the first one of FROM when it names none); an unknown table is refused. */
    protected void checkColumn(ColumnRef column) {
        if (!query.resolve(column))
            throw new IllegalArgumentException(clauseName() + " clause references " + column + ", but FROM has no table " + column.getTable());
    }

    protected void checkAggregate(Aggregate aggregate) {
        if (aggregate.getArgument() instanceof ColumnRef)
            checkColumn((ColumnRef) aggregate.getArgument());
    }
}
