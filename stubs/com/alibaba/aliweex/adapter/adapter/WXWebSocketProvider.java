// Stand-in for the Weex host SDK's WebSocket adapter factory; handed to InitConfig, nothing calls into it here.
package com.alibaba.aliweex.adapter.adapter;

public class WXWebSocketProvider {
}
