// Stand-in for the Weex host SDK's performance record generator; handed to InitConfig, nothing calls into it here.
package com.alibaba.aliweex.adapter.adapter;

public class WXAPMGeneratorAdapter {
}
