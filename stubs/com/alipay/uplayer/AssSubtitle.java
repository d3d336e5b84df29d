// Stand-in for the native video player SDK's subtitle line (the SDK is a host not in this build).
package com.alipay.uplayer;

public class AssSubtitle {
}
