package com.milavan.sdk.msg.template.orm;

import com.milavan.wireless.cdss.orm.assit.QueryBuilder;

/**
 * A query whose WHERE clause is given whole by the page (DoradoWXModule.query).
 */
public class ExtendQueryBuilder<T> extends QueryBuilder<T> {

    public ExtendQueryBuilder(Class<T> queryClass) {
        super(queryClass);
    }

    public ExtendQueryBuilder<T> rawQueryWhere(String where, Object... whereArgs) {
        where(where, whereArgs);
        return this;
    }
}
