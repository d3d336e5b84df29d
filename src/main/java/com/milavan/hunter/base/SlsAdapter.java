/*
 * Supplies extra key-value fields for SLS at run time.
 */
package com.milavan.hunter.base;

import java.util.Map;

/**
 * Desc : sls运行时可以新增选项
 */
public interface SlsAdapter {
    Map<String, Object> preInfo();

}
