/*
 * Keeps one VerifyService per id for the whole process and drives the shared VprConfig singleton.
 * The first construction reads the remote "vpr-config" entry once, setting the enable flag, pass
 * threshold, check frequency and per-algorithm thresholds. Each getVerifyService call first
 * rewrites the feature algorithm, distance algorithm and recognise threshold from the id, then
 * returns the cached or newly created service.
 */
package com.milavan.sdk.verify;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.verify.vpr.VprConfig;
import com.milavan.sdk.verify.vpr.meta.MatchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyManager {

    /**
     * volatile makes the instance written inside the lock fully visible to threads that skip the
     * lock.
     */
    private static volatile VerifyManager sInstance;
    private final Map<String, VerifyService> mVerifyServices;
    private final List<MatchStrategy> mMatchStrategies;

    private VerifyManager() {
        mVerifyServices = new HashMap<>();
        mMatchStrategies = new ArrayList<>();
        initVprConfig();
    }

    private void initVprConfig() {
        AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        try {
            ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(configService.context, "config-center", "vpr-config");
            if (model != null && !TextUtils.isEmpty(model.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(model.getPage_url());
                // The JSON lives in the model's page_url field. Missing keys default to enable
                // false, passThreshold 0.6 and checkFrequency 5, and settings stored before a
                // later exception stay applied.
                if (jsonObject != null) {
                    //是否开启声纹配置
                    boolean enable = jsonObject.containsKey("enable") ? jsonObject.getBoolean("enable") : false;
                    VprConfig.getInstance().setEnableVpr(enable);
                    //声纹通过阈值
                    float passThreshold = jsonObject.containsKey("passThreshold") ? jsonObject.getFloatValue("passThreshold") : 0.6f;
                    VprConfig.getInstance().setPassThreshold(passThreshold);
                    //声纹学习频率（单位次）
                    int checkFrequency = jsonObject.containsKey("checkFrequency") ? jsonObject.getIntValue("checkFrequency") : 5;
                    VprConfig.getInstance().setCheckFrequency(checkFrequency);
                    //算法对应阈值
                    if (jsonObject.containsKey("matchStrategy")) {
                        // Each entry pairs a feature and distance algorithm with the threshold
                        // that setupMatchStrategy applies.
                        List<MatchStrategy> strategyList = JSON.parseArray(jsonObject.getString("matchStrategy"), MatchStrategy.class);
                        mMatchStrategies.addAll(strategyList);
                    }
                } else {
                    CNLog.v("vpr  config :" + model.getPage_url());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static VerifyManager getInstance() {
        if (sInstance == null) {
            synchronized (VerifyManager.class) {
                if (sInstance == null) {
                    sInstance = new VerifyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Settings are rewritten even when the id is already cached, so returning an existing service
     * still changes the global VprConfig.
     */
    public VerifyService getVerifyService(Context context, String id) {
        setupMatchStrategy(id);
        if (!mVerifyServices.containsKey(id)) {
            VerifyService verifyService = new VerifyService(context, id);
            mVerifyServices.put(id, verifyService);
        }
        return mVerifyServices.get(id);
    }

    /**
     * Picks algorithms from the parity of the id's last two character codes: an even last
     * character gives lpc, otherwise mfcc, and an even second-to-last character gives euclidean,
     * otherwise chebyshev. For "4712", '2' is even, giving lpc, and '1' is odd, giving chebyshev.
     * A null id gives mfcc and chebyshev, and a one-character id always gets chebyshev.
     */
    private void setupMatchStrategy(String id) {
        try {
            if (null != id &&
                    id.charAt(id.length() - 1) % 2 == 0) {
                //偶数lpc
                VprConfig.getInstance().setFeatureExtraAlgorithm("lpc");
            } else {
                VprConfig.getInstance().setFeatureExtraAlgorithm("mfcc");
            }
            if (null != id && id.length() > 1 &&
                    id.charAt(id.length() - 2) % 2 == 0) {
                //偶数 euclidean
                VprConfig.getInstance().setDistanceAlgorithm("euclidean");
            } else {
                VprConfig.getInstance().setDistanceAlgorithm("chebyshev");
            }
            if (!mMatchStrategies.isEmpty()) {
                // Uses the first strategy whose algorithm pair matches. If entries exist but none
                // matches, the recognise threshold keeps its previous value.
                for (MatchStrategy strategy : mMatchStrategies) {
                    if (strategy.isSameAlgorithm(VprConfig.getInstance().getFeatureExtraAlgorithm(), VprConfig.getInstance().getDistanceAlgorithm())) {
                        VprConfig.getInstance().setRecognizePassThreshold(strategy.getThreshold());
                        break;
                    }
                }
            } else {
                VprConfig.getInstance().setRecognizePassThreshold(VprConfig.getInstance().getDefaultRecognizePassThreshold());
            }
        } catch (Exception e) {
            // An empty id makes charAt(-1) throw, so this path applies the default threshold while
            // both algorithm settings keep their previous values.
            e.printStackTrace();
            VprConfig.getInstance().setRecognizePassThreshold(VprConfig.getInstance().getDefaultRecognizePassThreshold());
        }
    }
}
