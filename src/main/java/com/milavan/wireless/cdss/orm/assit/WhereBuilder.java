package com.milavan.wireless.cdss.orm.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A WHERE clause for an entity's table. Values are kept as bound arguments ("?"), never put into
 * the SQL text.
 */
public class WhereBuilder<T> {

    private final Class<T> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<T> tableClass) {
        this.tableClass = tableClass;
    }

    public static <T> WhereBuilder<T> create(Class<T> tableClass) {
        return new WhereBuilder<>(tableClass);
    }

    /** Replaces the clause with the given one and its arguments. */
    public WhereBuilder<T> where(String clause, Object... whereArgs) {
        where.setLength(0);
        args.clear();
        return and(clause, whereArgs);
    }

    /** Adds a clause with AND. */
    public WhereBuilder<T> and(String clause, Object... whereArgs) {
        if (clause == null || clause.trim().isEmpty()) {
            return this;
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (whereArgs != null) {
            args.addAll(Arrays.asList(whereArgs));
        }
        return this;
    }

    /** Adds "column=?" with AND. */
    public WhereBuilder<T> equals(String column, Object value) {
        return and(column + "=?", value);
    }

    public Class<T> getTableClass() {
        return tableClass;
    }

    public String createWhereString() {
        return where.toString();
    }

    public String[] transToStringArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            result[i] = arg == null ? null : String.valueOf(arg);
        }
        return result;
    }
}
