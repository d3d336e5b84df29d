/*
 * Serializable description of one table, holding its name and column list. Its constants name the
 * three column type strings INTEGER, REAL and TEXT used by SQLite.
 */
package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;
import java.util.List;

public class DBInfo implements Serializable {

    /*
    * 类型	存储值的类型
    */
    /** 整型值 */
    public static final String DT_INTEGER = "INTEGER";

    /** 浮点类型 */
    public static final String DT_REAL = "REAL";

    /** 文本字符串，使用数据库编码（UTF-8，UTF-16BE或UTF-16LE）存储 */
    public static final String DT_TEXT = "TEXT";

    /**
     *  表名
     */
    public String tbl_name;

    /**
     *  列信息
     */
    public List<DataField> col_list;

}
