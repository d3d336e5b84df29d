package com.milavan.wireless.cdss.orm.model;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One mapped field of an entity: its column, the Java field and the field's class type code.
 */
public class Property implements Serializable {

    private static final long serialVersionUID = 1542861322620643038L;

    public String column;
    public transient Field field;
    public int classType;

    public Property(String column, Field field, int classType) {
        this.column = column;
        this.field = field;
        this.classType = classType;
    }
}
