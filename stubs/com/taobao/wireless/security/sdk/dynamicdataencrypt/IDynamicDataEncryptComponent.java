// Stand-in for the security SDK's device-bound encryption.
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

public interface IDynamicDataEncryptComponent {
    String dynamicEncryptDDp(String data);

    String dynamicDecryptDDp(String data);
}
