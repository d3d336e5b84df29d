package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm's AssignType: a key set by the caller or by SQLite's auto-increment.
 */
public enum AssignType {
    BY_MYSELF,
    AUTO_INCREMENT
}
