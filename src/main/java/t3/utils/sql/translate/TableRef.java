package t3.utils.sql.translate;

import java.util.HashSet;
import java.util.Set;

/** A table of FROM: its collection, alias, how it joins and its ON expression. */
public class TableRef extends Expression {
    private final String collection;
    private final String alias;
    private final JoinType joinType;
    private final Filter on;
    private Set<ColumnRef> columns = new HashSet<>();

    public TableRef(String collection, String alias, JoinType joinType, Filter on) {
        super(null);
        this.collection = collection;
        this.alias = alias;
        this.joinType = joinType;
        this.on = on;
    }

    /** The name the other clauses use for this table: its alias, else its collection. */
    public String getTableName() {
        return alias != null ? alias : collection;
    }

    public String getCollectionName() {
        return collection;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public Filter getOn() {
        return on;
    }

    /** Takes the columns that the ON expression references. */
    public void collectColumns(Set columns) {
        this.columns = columns;
    }

    public Set<ColumnRef> getColumns() {
        return columns;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitTableRef(this);
    }
}
