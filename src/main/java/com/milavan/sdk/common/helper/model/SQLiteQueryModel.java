/*
 * Bundles a table name with each select clause as public fields: projection, where clause with
 * arguments, grouping, having, order, limit and distinct.
 */
package com.milavan.sdk.common.helper.model;

public class SQLiteQueryModel {

  public boolean distinct;

  public String groupBy;

  public String having;

  public String limit;

  public String orderBy;

  public String[] projection;

  public String selection;

  public String[] selectionArgs;

  public String tableName;
}
