package com.milavan.sdk.common.weex.base;

/**
 * 单一启动模式的WxContainer
 */

public class SingleTaskWXContainerActivity extends WXContainerActivity {

}
