package com.milavan.sdk.common.base;

import java.util.TreeMap;

/**
 * Request parameters, kept sorted by name as signing needs.
 */
public class ParamMap extends TreeMap<String, String> {
}
