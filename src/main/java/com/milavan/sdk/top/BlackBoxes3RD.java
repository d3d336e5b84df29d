/*
 * Wraps the security guard SDK to read stored app keys and extra data and to sign requests, with
 * the same authCode on every call. Reads go through getStaticDataStoreComp, and signing first
 * flattens the sorted parameters into one string with getBeforeSign. Each SDK call catches
 * SecException, prints it and returns null instead of throwing.
 */
package com.milavan.sdk.top;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 黑盒安全组件的内部封装类
 */
class BlackBoxes3RD {

    /**
     * Set once by the constructor and passed unchanged to every SDK read and sign call.
     */
    String authCode = null;

    public BlackBoxes3RD(String authCode) {
        this.authCode = authCode;
    }

    /**
     * 获取黑盒appkey密文
     *
     * @param context
     * @param index   密钥索引
     */
    public String getAppKeyByIndex(Context context, int index) {
        String key = null;
        // A null component, when the manager could not be obtained, skips the read and leaves the
        // result null.
        IStaticDataStoreComponent reader = getStaticDataStoreComp(context);
        if (reader != null) {
            try {
                key = reader.getAppKeyByIndex(index, authCode);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return key;
    }


    /**
     * 根据Key,从黑盒中获取相关数据
     *
     * @param context
     * @param key     加密数据的Key
     */
    public String getExtraData(Context context, final String key) {
        String value = null;
        IStaticDataStoreComponent reader = getStaticDataStoreComp(context);
        if (reader != null) {
            try {
                value = reader.getExtraData(key, authCode);
            } catch (SecException e) {
                e.printStackTrace();
            }
        }
        return value;
    }


    /**
     * 使用黑盒的signRequest方法进行加签，需要传入authCode
     */
    public String sign(Context context, String appKeyIndex, TreeMap<String, String> paramMap) {
        // 获取component
        String sign = null;
        ISecureSignatureComponent ssc;
        try {
            ssc = SecurityGuardManager.getInstance(context).getSecureSignatureComp();
            StringBuffer signContent = new StringBuffer();
            // Concatenates each key with its value in key order, so {b=2, a=1} becomes "a1b2".
            signContent = getBeforeSign(paramMap, signContent);
            Map<String, String> inputMap = new HashMap<String, String>();
            // The flattened string goes to the SDK as the only entry, under the INPUT key.
            inputMap.put("INPUT", signContent.toString());
            SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
            // The appKey slot carries the index string passed in by the caller, not a key value.
            paramContext.appKey = appKeyIndex;// 或者Index 传递key index
            paramContext.paramMap = inputMap;
            paramContext.requestType = 2;
            // 进行加签
            sign = ssc.signRequest(paramContext, authCode);
        } catch (SecException e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * Returns null when the manager cannot be created, so every caller must check before use.
     */
    private IStaticDataStoreComponent getStaticDataStoreComp(Context context) {
        SecurityGuardManager securityGuardManager = null;
        try {
            securityGuardManager = SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            e.printStackTrace();
            return null;
        }

        if (securityGuardManager != null) {
            return securityGuardManager.getStaticDataStoreComp();
        }
        return null;
    }

    // 获取签名中的参数
    public static StringBuffer getBeforeSign(TreeMap<String, String> params, StringBuffer sb) {
        // Null params give null rather than an empty buffer, and sb is left unchanged.
        if (params == null) {
            return null;
        }
        // Copying into a TreeMap makes iteration follow the keys' natural order whatever the
        // input's ordering.
        Map<String, String> p = new TreeMap<String, String>();
        p.putAll(params);

        for (String key : p.keySet()) {
            sb.append(key);
            // String.valueOf turns a null value into the text "null" instead of skipping that
            // pair.
            sb.append(String.valueOf(params.get(key)));
        }
        return sb;
    }
}
