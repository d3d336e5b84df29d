// Stand-in for the security SDK's root check.
package com.taobao.wireless.security.sdk.rootdetect;

public interface IRootDetectComponent {
    boolean isRoot();
}
