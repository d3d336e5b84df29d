/*
 * Int codes for call modes (1 to 3) and for call status (0 to 2). The two ranges overlap, so a
 * value only has meaning once you know which set it belongs to.
 */
package com.milavan.component.constants;

public class CallMode {
    public static final int MODE_TINY_PHONE = 1;
    public static final int MODE_ORIGIN_PHONE = 2; // 手机原生电话
    public static final int MODE_SERVER = 3; // 服务端主动电话

    public static final int STATUS_UNCALL = 0; // 未打电话
    public static final int STATUS_NO_ACCEPT = 1; // 打电话未接听
    public static final int STATUS_ACCEPTED = 2; // 接听
}
