/* Stand-in for the WebSocket client the page debugger uses, handed on to the served Java-WebSocket library. */
package com.taobao.android.weex_framework.jws.extensions.permessage_deflate;

public class PerMessageDeflateExtension extends org.java_websocket.extensions.permessage_deflate.PerMessageDeflateExtension {
}
