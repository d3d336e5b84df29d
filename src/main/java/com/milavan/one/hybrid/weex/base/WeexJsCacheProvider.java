package com.milavan.one.hybrid.weex.base;

/**
 * 能够把要渲染的页面 URL 映射为 js 回放文件的 URL
 */

public interface WeexJsCacheProvider {
    /**
     * 把页面 URL 映射为 js 回放文件的 URL
     * @param pageUrl 当前页面要加载的 URL
     * @return js 文件的 URL
     */
    String map(String pageUrl);
}
