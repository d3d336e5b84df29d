/*
 * Supplies the current business parameters as a string map.
 */
package com.milavan.component.base;

import java.util.Map;

/**
 * 自定义参数,用于组件搜集和提供自定义业务当前的参数
 */
public interface IGetParam {
    Map<String, String> getParams();
}
