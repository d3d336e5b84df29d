/*
 * Describes a primary-key column by reusing a Property's column, field and class type and adding
 * how the key value gets assigned, which the two predicates compare against AUTO_INCREMENT and
 * BY_MYSELF.
 */
package com.milavan.wireless.cdss.orm.model;

import com.milavan.wireless.cdss.orm.enums.AssignType;

import java.lang.reflect.Field;

public class Primarykey extends Property {

    private static final long serialVersionUID = 2304252505493855513L;

    public AssignType assign;

    public Primarykey(Property property, AssignType assign) {
        this(property.column, property.field, property.classType, assign);
    }

    /**
     * @param column 对应数据库的某一列
     * @param field  主键属性
     * @param assign 主键赋值方式
     */
    public Primarykey(String column, Field field, int classType,
                      AssignType assign) {
        super(column, field, classType);
        this.assign = assign;
    }

    /**
     * Both predicates are false for any other assign value, including null.
     */
    public boolean isAssignedBySystem() {
        return assign == AssignType.AUTO_INCREMENT;
    }

    public boolean isAssignedByMyself() {
        return assign == AssignType.BY_MYSELF;
    }
}
