/* Stand-in for the WebSocket client the page debugger uses, handed on to the served Java-WebSocket library. */
package com.taobao.android.weex_framework.jws.drafts;

import com.taobao.android.weex_framework.jws.extensions.permessage_deflate.PerMessageDeflateExtension;

public class Draft_6455 extends org.java_websocket.drafts.Draft_6455 {
    public Draft_6455(PerMessageDeflateExtension extension) {
        super(extension);
    }
}
