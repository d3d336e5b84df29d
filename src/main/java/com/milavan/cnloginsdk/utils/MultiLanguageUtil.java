package com.milavan.cnloginsdk.utils;

import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

/** Adds the account SDK's language to gateway requests, so the server answers in it. */
public class MultiLanguageUtil {
    public static void addMtopMultiLangHeader(MtopBusiness business) {
        String language = CNSDKConfig.getDomainLanguage();
        if (business == null || TextUtils.isEmpty(language)) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", language);
        business.headers(headers);
    }
}
