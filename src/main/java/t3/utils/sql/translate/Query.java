/*
 * Holds one translated SELECT as expression trees, and build turns them into either a find
 * (filter, projection, sort, skip, limit) or an aggregation pipeline. The caller sets the clauses
 * through the setters, then calls build. Build first runs FromClause to fill tables, then checks
 * each selected column and aggregate, collects the GROUP BY columns and aggregates, translates
 * HAVING, and decides which form to use. The getters and toString read what build produced, so
 * they need build to have run first.
 */
package t3.utils.sql.translate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ParserRuleContext;
import org.bson.Document;

/**
 * One translated SELECT: its clauses as expressions, and after {@link #build()} the MongoDB query
 * they make: a find (one collection, no grouping, DISTINCT, join or alias) or an aggregation.
 */
public class Query implements HasFilter {
    private final String tableName;
    private final ParserRuleContext context;

    /**
     * Must be set before build and outputName, which walk its elements without a null check.
     */
    private ListLiteral columns;
    private Expression where;
    private Expression groupBy;
    private Expression having;
    private boolean distinct;
    private Expression from;
    private Expression collation;
    /**
     * Limit and offset stay null when absent, and then no $skip/$limit stage and no skip()/limit()
     * call is produced.
     */
    private Long limit;
    private Long offset;

    // set by the clause builders
    private List<TableRef> tables = Collections.emptyList();
    /**
     * When this is set, it becomes a $match stage placed right after $group.
     */
    private Document havingDocument;
    /**
     * These sets keep insertion order, so the accumulators in $group follow the order in which
     * aggregates were added, and equal entries collapse into one.
     */
    private Set<Aggregate> aggregates = new LinkedHashSet<>();
    private Set<ColumnRef> groupColumns = new LinkedHashSet<>();

    // the result of build()
    private boolean aggregation;
    /**
     * Filter is set only for a find and stays null for an aggregation; pipeline is the reverse.
     */
    private Document filter;
    /**
     * Projection stays null for SELECT * or when no plain columns are selected.
     */
    private Document projection;
    private Document sort;
    private List<Document> pipeline;

    public Query(String tableName, ParserRuleContext ctx) {
        this.tableName = tableName;
        this.context = ctx;
    }

    /** The query of an inner select, to which the outer statement adds ORDER BY and LIMIT. */
    public Query(Query inner, String tableName, ParserRuleContext ctx) {
        // Copies only the clause expressions. Tables, the collected aggregates and group columns,
        // and the build result start out fresh, so the copy needs its own build.
        this(tableName, ctx);
        columns = inner.columns;
        where = inner.where;
        groupBy = inner.groupBy;
        having = inner.having;
        distinct = inner.distinct;
        from = inner.from;
        collation = inner.collation;
        limit = inner.limit;
        offset = inner.offset;
    }

    public void setColumns(ListLiteral columns) { this.columns = columns; }
    public void setWhere(Expression where) { this.where = where; }
    public void replaceWhere(Expression where) { this.where = where; }
    public void setGroupBy(Expression groupBy) { this.groupBy = groupBy; }
    public void setHaving(Expression having) { this.having = having; }
    public void setDistinct(boolean distinct) { this.distinct = distinct; }
    public void setFrom(Expression from) { this.from = from; }
    public void setCollation(Expression collation) { this.collation = collation; }
    public void setLimit(long limit) { this.limit = limit; }
    public void setOffset(long offset) { this.offset = offset; }
    public void setTables(List<TableRef> tables) { this.tables = tables; }
    public void setHavingDocument(Document havingDocument) { this.havingDocument = havingDocument; }
    /**
     * Adds to the existing set instead of replacing it, so repeated calls accumulate.
     */
    public void setAggregates(Set aggregates) { this.aggregates.addAll(aggregates); }
    public void setGroupColumns(Set groupColumns) { this.groupColumns.addAll(groupColumns); }

    @Override
    public Filter getFilter() {
        // Null when WHERE is absent or is not a Filter.
        return where instanceof Filter ? (Filter) where : null;
    }

    /** Whether WHERE compares a column with another column: that needs $expr. */
    public boolean hasPendingWhere() {
        return comparesColumns(where);
    }

    /**
     * Recurses through lists (such as $and/$or operands) and filter values, and returns true as
     * soon as any condition's value at any depth is a ColumnRef. For example, {$and: [{x: {$eq:
     * 1}}, {y: {$eq: column z}}]} is true through its second element. Literals end the recursion
     * with false.
     */
    private static boolean comparesColumns(Expression expr) {
        if (expr instanceof ListLiteral)
            return ((ListLiteral) expr).getElements().stream().anyMatch(Query::comparesColumns);
        if (expr instanceof Filter)
            return ((Filter) expr).getEntries().stream().anyMatch(e -> e.getSecond() instanceof ColumnRef || comparesColumns(e.getSecond()));
        return false;
    }

    /** The GROUP BY columns; empty without GROUP BY. */
    public Set<ColumnRef> getGroupBy() {
        Set<ColumnRef> set = new LinkedHashSet<>();
        // Assumes groupBy is a ListLiteral. A LinkedHashSet keeps the GROUP BY order and drops
        // repeated columns that are equal.
        if (groupBy != null)
            for (Expression e : ((ListLiteral) groupBy).getElements()) {
                if (!(e instanceof ColumnRef))
                    throw new IllegalArgumentException("GROUP BY supports only column names");
                set.add((ColumnRef) e);
            }
        return set;
    }

    /** Gives a column its table and path; false when it names a table that FROM lacks. */
    boolean resolve(ColumnRef column) {
        // When no tables are known, nothing is resolved and every column is accepted.
        if (tables.isEmpty())
            return true;
        for (int i = 0; i < tables.size(); i++) {
            // An unqualified column goes to the first table. A qualified one goes to the first
            // table whose alias-or-collection name matches. The flag is true for any table after
            // the first. For example, with FROM orders o JOIN users u, the column u.name resolves
            // with ("u", true).
            if (column.getTable() == null || column.getTable().equals(tables.get(i).getTableName())) {
                column.resolve(tables.get(i).getTableName(), i > 0);
                return true;
            }
        }
        return false;
    }

    /** The result's name for a grouped column or an alias of the select list. */
    String outputName(ColumnRef column) {
        // A select-list column matches by equality, by isSameColumn, or, for an unqualified name,
        // by its alias. An unqualified name that equals an aggregate's alias takes that
        // aggregate's output name, as with ORDER BY n for SELECT COUNT(*) AS n. When nothing
        // matches, the column's own output name is returned.
        for (Expression e : columns.getElements())
            if (e instanceof ColumnRef && (e.equals(column) || ((ColumnRef) e).isSameColumn(column) || column.getTable() == null && column.getField().equals(((ColumnRef) e).getAlias())))
                return ((ColumnRef) e).getOutputName();
            else if (e instanceof Aggregate && column.getTable() == null && column.getField().equals(((Aggregate) e).getAlias()))
                return ((Aggregate) e).getOutputName();
        return column.getOutputName();
    }

    /** The result's name for an aggregate: its alias in the select list, or its SQL text. */
    String outputName(Aggregate aggregate) {
        // An aggregate that is not in the select list, such as one used only in HAVING, falls back
        // to its name.
        for (Expression e : columns.getElements())
            if (e.equals(aggregate))
                return ((Aggregate) e).getOutputName();
        return aggregate.getName();
    }

    private boolean isStar(Expression e) {
        return e instanceof ColumnRef && "*".equals(((ColumnRef) e).getField());
    }

    /** Works out the find or the aggregation pipeline. */
    public Query build() {
        // Runs first, because lookup, the table count test and getCollectionName below all read
        // tables.
        new FromClause(this).finish(from);
        List<Aggregate> selected = new ArrayList<>();
        List<ColumnRef> selectedColumns = new ArrayList<>();
        boolean star = false;
        // Sorts the select list into *, plain columns and aggregates. Anything else, such as a
        // bare literal, is rejected.
        for (Expression e : columns.getElements()) {
            if (isStar(e)) {
                star = true;
            } else if (e instanceof ColumnRef) {
                check("SELECT").checkColumn((ColumnRef) e);
                selectedColumns.add((ColumnRef) e);
            } else if (e instanceof Aggregate) {
                check("SELECT").checkAggregate((Aggregate) e);
                selected.add((Aggregate) e);
            } else {
                throw new IllegalArgumentException("SELECT supports columns, * and aggregates, not " + e.getRawValue());
            }
        }
        // The selected aggregates are recorded before HAVING is translated, so they come first in
        // the set and therefore in $group.
        Set<ColumnRef> groups = getGroupBy();
        groups.forEach(check("GROUP BY")::checkColumn);
        groupColumns.addAll(groups);
        aggregates.addAll(selected);
        if (having != null)
            new HavingClause(this).finish(having);
        // Grouping is on with GROUP BY or with any aggregate, so SELECT COUNT(*) FROM t folds
        // every document into a single group.
        boolean grouped = groupBy != null || !aggregates.isEmpty();
        if (grouped && star)
            throw new IllegalArgumentException("SELECT * cannot be used with GROUP BY or aggregates");
        // Every plain selected column must match a GROUP BY column, either by equality or by
        // isSameColumn.
        if (grouped)
            for (ColumnRef c : selectedColumns)
                if (groups.stream().noneMatch(g -> g.equals(c) || g.isSameColumn(c)))
                    throw new IllegalArgumentException(c + " must be present in GROUP BY");

        // WHERE is built ungrouped, so an aggregate in it throws and points to HAVING.
        Document match = where == null ? null : new FilterClause(this, "WHERE", false).finish(where);
        // A column with an alias, or one whose path differs from its field, needs renaming in
        // $project and therefore needs an aggregation.
        boolean aliased = selectedColumns.stream().anyMatch(c -> c.getAlias() != null || !c.getPath().equals(c.getField()));
        // For example, SELECT a FROM t WHERE b = 1 stays a find. Adding DISTINCT, a second table,
        // GROUP BY, an aggregate or an alias turns it into a pipeline.
        aggregation = grouped || distinct || tables.size() > 1 || aliased;
        if (!aggregation) {
            // An empty filter document matches every document.
            filter = match == null ? new Document() : match;
            if (!star && !selectedColumns.isEmpty()) {
                projection = new Document();
                selectedColumns.forEach(c -> projection.put(c.getPath(), 1));
                // find returns _id unless it is excluded, so _id is set to 0 unless it was
                // selected.
                if (!projection.containsKey("_id"))
                    projection.put("_id", 0);
            }
            // Without grouping, sort keys are the source field paths.
            sort = collation == null ? null : new FilterClause(this, "ORDER BY", false).finish(collation);
            return this;
        }

        pipeline = new ArrayList<>();
        // Each table after the first becomes a $lookup plus an $unwind, placed ahead of $match so
        // that WHERE can test the joined fields.
        for (TableRef table : tables.subList(1, tables.size()))
            pipeline.addAll(lookup(table));
        if (match != null)
            pipeline.add(new Document("$match", match));
        // The grouping key in _id holds the GROUP BY columns, or for DISTINCT the selected
        // columns, each stored under its output name.
        if (grouped || distinct) {
            Document id = new Document();
            (grouped ? groups : selectedColumns).forEach(c -> id.put(c.getOutputName(), "$" + c.getPath()));
            // With aggregates but no GROUP BY, a null _id folds all documents into one group.
            Document group = new Document("_id", grouped && groups.isEmpty() ? null : id);
            // Each accumulator is keyed by the aggregate's name, and $project below reads it back
            // from there.
            aggregates.forEach(a -> group.put(a.getName(), a.toDocument()));
            pipeline.add(new Document("$group", group));
            // HAVING filters whole groups, so its $match has to come after $group.
            if (havingDocument != null)
                pipeline.add(new Document("$match", havingDocument));
            // Puts the selected items back in select-list order. A column is read from _id under
            // its matching group column's output name and renamed to its result name. An aggregate
            // is read from its accumulator field.
            Document project = new Document("_id", 0);
            for (Expression e : columns.getElements())
                if (e instanceof ColumnRef)
                    project.put(outputName((ColumnRef) e), "$_id." + groups.stream().filter(g -> g.equals(e) || g.isSameColumn((ColumnRef) e)).findFirst().orElse((ColumnRef) e).getOutputName());
                else
                    project.put(((Aggregate) e).getOutputName(), "$" + ((Aggregate) e).getName());
            pipeline.add(new Document("$project", project));
            // After $project only result names exist, so this sort uses the grouped FilterClause,
            // which keys by output names.
            if (collation != null)
                pipeline.add(new Document("$sort", new FilterClause(this, "ORDER BY", true).finish(collation)));
        } else {
            // Without grouping, $sort comes before $project, so it can still use the source field
            // paths.
            if (collation != null)
                pipeline.add(new Document("$sort", new FilterClause(this, "ORDER BY", false).finish(collation)));
            if (!star) {
                Document project = new Document();
                // Each column is renamed from its path to its output name.
                selectedColumns.forEach(c -> project.put(c.getOutputName(), "$" + c.getPath()));
                if (!project.containsKey("_id"))
                    project.put("_id", 0);
                pipeline.add(new Document("$project", project));
            }
        }
        // $skip precedes $limit, so OFFSET 5 LIMIT 10 returns rows 6 to 15.
        if (offset != null)
            pipeline.add(new Document("$skip", offset));
        if (limit != null)
            pipeline.add(new Document("$limit", limit));
        return this;
    }

    /**
     * An ungrouped FilterClause used only for its checkColumn and checkAggregate; the clause name
     * goes into its error messages.
     */
    private ClauseBuilder check(String clause) {
        return new FilterClause(this, clause, false);
    }

    /** $lookup and $unwind of a joined table, on its ON columns or, for CROSS, on every document. */
    private List<Document> lookup(TableRef table) {
        // For CROSS, an empty sub-pipeline pairs every document with every document of the other
        // collection. Otherwise, the ON columns of other tables give localField by path, and the
        // joined table's columns give foreignField by field. Because append replaces an existing
        // key, the last such column of each kind wins.
        Document lookup = new Document("from", table.getCollectionName());
        if (table.getJoinType() == JoinType.CROSS) {
            lookup.append("pipeline", Collections.emptyList());
        } else {
            for (ColumnRef c : table.getColumns())
                if (!c.getTable().equals(table.getTableName()))
                    lookup.append("localField", c.getPath());
            for (ColumnRef c : table.getColumns())
                if (c.getTable().equals(table.getTableName()))
                    lookup.append("foreignField", c.getField());
        }
        // The matches land in an array under the table's name, and $unwind turns that array into
        // one document per match. LEFT keeps documents that have no match.
        lookup.append("as", table.getTableName());
        return List.of(new Document("$lookup", lookup),
            new Document("$unwind", new Document("path", "$" + table.getTableName()).append("preserveNullAndEmptyArrays", table.getJoinType() == JoinType.LEFT)));
    }

    public boolean isAggregation() { return aggregation; }
    /**
     * The first table of FROM is the collection that is queried, so at least one table must exist.
     */
    public String getCollectionName() { return tables.get(0).getCollectionName(); }
    public Document getFilterDocument() { return filter; }
    public Document getProjection() { return projection; }
    public Document getSort() { return sort; }
    public Long getLimit() { return limit; }
    public Long getOffset() { return offset; }
    public List<Document> getPipeline() { return pipeline; }

    /** The query as the shell writes it. */
    @Override
    public String toString() {
        // Needs build to have run first. A find prints as db.getCollection("t").find(filter,
        // projection).sort(...).skip(5).limit(10), and each optional part appears only when it is
        // set.
        String coll = "db.getCollection(\"" + getCollectionName() + "\")";
        if (aggregation)
            return coll + ".aggregate([\n  " + pipeline.stream().map(Document::toJson).collect(Collectors.joining(",\n  ")) + "\n])";
        StringBuilder s = new StringBuilder(coll).append(".find(").append(filter.toJson());
        if (projection != null)
            s.append(", ").append(projection.toJson());
        s.append(")");
        if (sort != null)
            s.append(".sort(").append(sort.toJson()).append(")");
        if (offset != null)
            s.append(".skip(").append(offset).append(")");
        if (limit != null)
            s.append(".limit(").append(limit).append(")");
        return s.toString();
    }
}
