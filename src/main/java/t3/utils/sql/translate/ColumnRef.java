package t3.utils.sql.translate;

import java.util.Objects;

/** A column, as table.field or field; its table is set when FROM resolves it. */
public class ColumnRef extends Expression {
    private String table;
    private final String field;
    private String path;
    private String alias;

    public ColumnRef(String table, String field) {
        super(null);
        this.table = table;
        this.field = field;
    }

    public String getTable() {
        return table;
    }

    public String getField() {
        return field;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** Sets the table and the field's path in the documents: the field for the first table, table.field for a joined one. */
    void resolve(String table, boolean joined) {
        this.table = table;
        this.path = joined ? table + "." + field : field;
    }

    public String getPath() {
        return path != null ? path : field;
    }

    /** The name of the column in the result: its alias, or its path with dots as underscores. */
    public String getOutputName() {
        return alias != null ? alias : getPath().replace('.', '_');
    }

    public boolean isSameColumn(ColumnRef other) {
        return field.equals(other.field) && (table == null || other.table == null || table.equals(other.table));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnRef && Objects.equals(table, ((ColumnRef) o).table) && field.equals(((ColumnRef) o).field);
    }

    @Override
    public int hashCode() {
        return field.hashCode();
    }

    @Override
    public String toString() {
        return table == null ? field : table + "." + field;
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitColumnRef(this);
    }
}
