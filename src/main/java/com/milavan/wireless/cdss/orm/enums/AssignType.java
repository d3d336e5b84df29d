package com.milavan.wireless.cdss.orm.enums;

/**
 * How a primary key gets its value: set by the caller, or by the database's autoincrement.
 */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
