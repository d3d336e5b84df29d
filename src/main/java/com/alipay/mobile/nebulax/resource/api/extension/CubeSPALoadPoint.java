package com.alipay.mobile.nebulax.resource.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.node.Node;

/**
 * <p>
 * 精简模式扩展点，通过实现该扩展控制使用 Cube Mode 打开小程序时加载 SPA 页面。
 * </p>
 */
public interface CubeSPALoadPoint extends Extension {
    /**
     * 异步加载 Cube 的 js
     */
    String asyncLoadCubeJs(Node application, String startToken);

}
