// Stand-in for the Weex SDK's callback handle of a page JS function passed to a native method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
