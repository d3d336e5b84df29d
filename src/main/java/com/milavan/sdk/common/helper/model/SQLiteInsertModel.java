/*
 * Carries a table name, column-to-value map and null-column hack for an insert.
 */
package com.milavan.sdk.common.helper.model;

import java.util.HashMap;

public class SQLiteInsertModel {

  public HashMap<String,String> contentValues;

  public String nullColumnHack;

  public String tableName;
}
