package com.alibaba.cloudapi.sdk.constant;

import java.nio.charset.Charset;

/**
 * Stand-in for the cloud API gateway SDK's constants: the charset bodies are coded in.
 */
public class SdkConstant {
    public static final Charset CLOUDAPI_ENCODING = Charset.forName("UTF-8");
}
