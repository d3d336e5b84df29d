/*
 * Holds a table name, where clause and bound arguments for deleting rows.
 */
package com.milavan.sdk.common.helper.model;

public class SQLiteDeleteModel {

  public String selection;

  public String[] selectionArgs;

  public String tableName;
}
