// Stand-in for the security SDK's read-only store of app keys and secrets.
package com.taobao.wireless.security.sdk.staticdatastore;

public interface IStaticDataStoreComponent {
    String getAppKeyByIndex(int index);

    String getExtraData(String key);
}
