// Stand-in for the security SDK (a native security host). Its secret image is not here: the
// static store's app keys are read from the SharedPreferences file "security_guard_static_store"
// ("app_key_<index>"), else the key the setting -Dsecurity.appkey names, none without; the signer gives
// no signature, the device-bound cipher is absent (null), and the private store is a
// SharedPreferences file. The emulator and root checks look at the device.
package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;
import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.io.File;

public class SecurityGuardManager {
    private static SecurityGuardManager sInstance;
    private static final Initializer sInitializer = new Initializer();
    private final Context context;

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new SecurityGuardManager(context);
        }
        return sInstance;
    }

    public static Initializer getInitializer() {
        return sInitializer;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences("security_guard_static_store", Context.MODE_PRIVATE);
        return new IStaticDataStoreComponent() {
            @Override
            public String getAppKeyByIndex(int index) {
                return sp.getString("app_key_" + index, System.getProperty("security.appkey"));
            }

            @Override
            public String getExtraData(String key) {
                return null;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final SharedPreferences sp = context.getSharedPreferences("security_guard_dynamic_store", Context.MODE_PRIVATE);
        return new IDynamicDataStoreComponent() {
            @Override
            public int putString(String key, String value) {
                return key != null && sp.edit().putString(key, value).commit() ? 1 : 0;
            }

            @Override
            public String getString(String key) {
                return key == null ? null : sp.getString(key, null);
            }

            @Override
            public void removeString(String key) {
                if (key != null) {
                    sp.edit().remove(key).commit();
                }
            }

            @Override
            public boolean putStringDDpEx(String key, String value, int flag) {
                return putString(key, value) == 1;
            }

            @Override
            public String getStringDDpEx(String key, int flag) {
                return getString(key);
            }
        };
    }

    public IDynamicDataEncryptComponent getDynamicDataEncryptComp() {
        return null;
    }

    public ISecureSignatureComponent getSecureSignatureComp() {
        // No secret image to sign with: a request gets no signature and the gateway decides.
        return new ISecureSignatureComponent() {
            @Override
            public String signRequest(SecurityGuardParamContext paramContext) {
                return null;
            }
        };
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return new ISimulatorDetectComponent() {
            @Override
            public boolean isSimulator() {
                String fp = String.valueOf(Build.FINGERPRINT);
                return fp.startsWith("generic") || fp.contains("emulator") || fp.contains("robolectric")
                        || String.valueOf(Build.MODEL).contains("Emulator") || String.valueOf(Build.HARDWARE).contains("goldfish")
                        || String.valueOf(Build.HARDWARE).contains("ranchu");
            }
        };
    }

    public IRootDetectComponent getRootDetectComp() {
        return new IRootDetectComponent() {
            @Override
            public boolean isRoot() {
                String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
                for (String p : paths) {
                    if (new File(p).exists()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public static class Initializer {
        public int initialize(Context context) {
            getInstance(context);
            return 0;
        }
    }
}
