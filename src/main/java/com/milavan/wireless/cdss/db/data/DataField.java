/*
 * Serializable description of a single table column, holding its name, type string, nullability,
 * feature marker, default value and mapping rule as public fields.
 */
package com.milavan.wireless.cdss.db.data;

import java.io.Serializable;

public class DataField implements Serializable {

    /**
     *  列名
     */
    public String col_name;

    /**
     * 列类型
     */
    public String col_type;

    /**
     * 是否可空
     */
    public Boolean is_nullable;

    /**
     * 是否是特征列
     */
    public String feature;

    /**
     * 默认值
     */
    public String default_value;

    /**
     * 列映射规则
     */
    public String col_map_rule;
}
