// Stand-in for the security SDK's private key-value store.
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    int putString(String key, String value);

    String getString(String key);

    void removeString(String key);

    boolean putStringDDpEx(String key, String value, int flag);

    String getStringDDpEx(String key, int flag);
}
