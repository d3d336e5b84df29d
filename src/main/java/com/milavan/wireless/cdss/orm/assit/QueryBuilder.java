package com.milavan.wireless.cdss.orm.assit;

/**
 * A query on an entity's table: its WHERE clause (values bound as arguments) and ORDER BY.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    protected WhereBuilder<T> whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder<>(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public QueryBuilder<T> where(String clause, Object... whereArgs) {
        whereBuilder.where(clause, whereArgs);
        return this;
    }

    public QueryBuilder<T> whereAnd(String clause, Object... whereArgs) {
        whereBuilder.and(clause, whereArgs);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return appendOrder(column, "ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return appendOrder(column, "DESC");
    }

    private QueryBuilder<T> appendOrder(String column, String direction) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(column).append(' ').append(direction);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder<T> getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy.toString();
    }
}
