/*
 * Implements IBlackBoxes on top of SecurityGuardManager, covering static app keys and extra data,
 * request signing, and a dynamic key-value store. The constructor initialises SecurityGuard with
 * the application context and keeps the manager, so that setup is done before any other method is
 * called.
 */
package com.milavan.sdk.compat;

import android.content.Context;

import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.sdk.common.util.TopUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.SecurityGuardParamContext;
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.TreeMap;

public class BlackBoxes2RD implements IBlackBoxes {

    private final Context context;
    private SecurityGuardManager manager;

    public BlackBoxes2RD(Context context) {
        // Keeping the application context avoids holding on to an Activity for the life of this
        // object.
        this.context = context.getApplicationContext();
        SecurityGuardManager.getInitializer().initialize(this.context);
        manager = SecurityGuardManager.getInstance(this.context);
    }

    @Override
    public String getAppKeyByIndex(int index) {
        IStaticDataStoreComponent comp = manager.getStaticDataStoreComp();
        // Returns null when the static data store component is unavailable, instead of calling
        // into it.
        return comp != null ? comp.getAppKeyByIndex(index) : null;
    }

    @Override
    public String getStaticExtraData(String key) {
        IStaticDataStoreComponent comp = manager.getStaticDataStoreComp();
        return comp != null ? comp.getExtraData(key) : null;
    }

    @Override
    public String sign(String appKey, TreeMap<String, String> params) {
        ISecureSignatureComponent comp = SecurityGuardManager.getInstance(context).getSecureSignatureComp();
        // The parameters are flattened into one string by TopUtil.getBeforeSign. That string goes
        // to the signature component under the INPUT key, together with the given app key and
        // request type 2.
        StringBuffer beforeSign = TopUtil.getBeforeSign(params, new StringBuffer());
        HashMap<String, String> map = new HashMap<>();
        map.put("INPUT", beforeSign.toString());
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.appKey = appKey;
        paramContext.paramMap = map;
        paramContext.requestType = 2;
        return comp.signRequest(paramContext);
    }

    @Override
    public int daynamicPutString(String key, String value) {
        return manager.getDynamicDataStoreComp().putString(key, value);
    }

    @Override
    public String daynamicGetString(String key) {
        return manager.getDynamicDataStoreComp().getString(key);
    }

    @Override
    public void daynamicRemoveString(String key) {
        manager.getDynamicDataStoreComp().removeString(key);
    }
}
