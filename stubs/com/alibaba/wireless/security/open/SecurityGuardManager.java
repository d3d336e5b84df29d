// Stand-in for the security SDK (a native security host). Its secret image is not here: the
// static store has no keys for any auth code (lookups fail with SecException) and there is no
// signer (null).
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    public static final int ERROR_NO_DATA = 601;
    private static SecurityGuardManager sInstance;

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("no context", ERROR_NO_DATA);
        }
        if (sInstance == null) {
            sInstance = new SecurityGuardManager();
        }
        return sInstance;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index, String authCode) throws SecException {
                throw new SecException("no app key " + index + " in the secret image", ERROR_NO_DATA);
            }

            @Override
            public String getExtraData(String key, String authCode) throws SecException {
                throw new SecException("no extra data " + key + " in the secret image", ERROR_NO_DATA);
            }
        };
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        return null;
    }
}
