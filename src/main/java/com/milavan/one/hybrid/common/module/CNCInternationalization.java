/*
 * Reports locale strings to Weex and H5 callers as "language-COUNTRY". getLanguage formats the
 * device's default Locale. getBuildLocale formats a Locale built from two values stored in the
 * "app_config_common_liter" DataKeeper. The string lookup and language switch entry points only
 * check their input and reply success, with an empty string or no data.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.litesuits.common.data.DataKeeper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多语言相关的接口
 */
public class CNCInternationalization extends BaseCNCHybridModule {
    private final String ACTION_GETSTRING = "getString";
    private final String ACTION_SWITCHLANGUAGE = "switchLanguage";

    /**
     * Keys that getBuildLocale reads; when a key is absent the defaults "zh" and "CN" apply,
     * giving "zh-CN".
     */
    public static final String KEY_LOCALE_LANGUAGE = "app-locale-language";
    public static final String KEY_LOCALE_COUNTRY = "app-locale-country";

    /**
     * 可在任意线程执行
     */
    @JSMethod(uiThread = false)
    public String getLanguage() {
        // Reads the process default each call, e.g. a default of en_US is returned as "en-US".
        Locale systemLocale = Locale.getDefault();
        Log.i("LOCALE", "system locale:" + systemLocale.toString());
        return format(systemLocale);
    }

    /**
     * 可在任意线程执行
     */
    @JSMethod(uiThread = false)
    public String getBuildLocale() {
        // A new DataKeepEx is created on every call, so stored changes are seen the next time this
        // is called.
        DataKeeper dataKeeper = new DataKeepEx(getActivity(), "app_config_common_liter");
        String language = dataKeeper.get(KEY_LOCALE_LANGUAGE, "zh");
        String country = dataKeeper.get(KEY_LOCALE_COUNTRY, "CN");

        // The Locale constructor lowercases the language and uppercases the country, so stored
        // "EN" and "us" format as "en-US".
        Locale buildLocale = new Locale(language, country);
        Log.i("LOCALE", "build locale:" + buildLocale.toString());
        return format(buildLocale);
    }

    /**
     * An empty country still keeps the dash, e.g. a language-only locale "en" gives "en-".
     */
    private String format(Locale locale) {
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * Always returns an empty string as data.
     *
     * @param word
     * @param callback
     */
    @Deprecated
    @JSMethod
    public void getStringAsync(String word, JSCallback callback) {
        HybridResponse response;
        try {
            // An empty word is answered with CODE_PARAMS_ERROR; any other word gets success with
            // an empty string.
            if (TextUtils.isEmpty(word)) {
                response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "word can not be empty!");
                sendResultToWeex(callback, response);
                return;
            }

            response = HybridResponse.newSuccessResponse("");
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @Deprecated
    @JSMethod(uiThread = false)
    public String getString(String word) {
        // Returns synchronously without looking at word.
        return "";
    }


    /**
     * Only reports success; the language is not switched here.
     */
    @Deprecated
    @JSMethod
    public void switchLanguage(String language, JSCallback callback) {
        HybridResponse response;
        try {
            // The language argument is not read; the callback always gets a plain success.
            response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback, response);
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_GETSTRING);
        actions.add(ACTION_SWITCHLANGUAGE);
        return actions;
    }

    @Override
    @Deprecated
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        HybridResponse response;
        // Validation failures return false after replying, while successful cases and unknown
        // actions return true; an unknown action gets no reply.
        switch (getH5Method(h5Event)) {
            case ACTION_GETSTRING:
                String word = getStringFromH5Data(h5Event, "word");
                if (TextUtils.isEmpty(word)) {
                    response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "word can not be empty!");
                    sendResultToH5(h5BridgeContext, response);
                    return false;
                }

                response = HybridResponse.newSuccessResponse("");
                sendResultToH5(h5BridgeContext, response);
                break;
            case ACTION_SWITCHLANGUAGE:
                // Only a non-empty "language" is required; its value is not used beyond this
                // check.
                String language = getStringFromH5Data(h5Event, "language");
                if (TextUtils.isEmpty(language)) {
                    response = HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "language can not be empty!");
                    sendResultToH5(h5BridgeContext, response);
                    return false;
                }

                response = HybridResponse.newSuccessResponse();
                sendResultToH5(h5BridgeContext, response);
                break;
        }
        return true;
    }
}
