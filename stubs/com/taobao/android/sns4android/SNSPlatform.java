// Stand-in for the third-party sign-in SDK's platform names.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_ALIPAY3, PLATFORM_WEIXIN, PLATFORM_QQ, PLATFORM_WEIBO
}
