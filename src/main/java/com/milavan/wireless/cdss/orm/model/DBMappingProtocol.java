package com.milavan.wireless.cdss.orm.model;

import java.util.Map;

/**
 * How a topic's table maps to entity properties: column to property and back, and the sub tables
 * that hold a property's nested items.
 */
public interface DBMappingProtocol {

    String getTopicName();

    String getTableName();

    /** True when the sub table holds the items of an array property ("items[]"). */
    boolean isArrayAsSubItem();

    Map<String, String> getPropertyColumnMap();

    Map<String, String> getColumnPropertyMap();

    Map<String, DBMappingProtocol> getPropertySubDOMap();
}
