/*
 * Reads two JSON remote switches once, when the class is first loaded, and answers lookups against
 * them: which renderer a file path should use and which replacement id a source id maps to. Empty
 * or missing config leaves the matching object null, and each lookup then falls back to null, the
 * input id or false. A parse error is logged and leaves any object not yet parsed null.
 */
package com.alipay.mobile.beehive.lottie.player;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.SwitchConfigUtils;
import com.alipay.mobile.common.logging.LogCatLog;

public class GrayHelper {

    private static final String TAG = "LottiePlayer:GrayHelper";

    /**
     * 开关样式：
     * 1、key为文件名 value=antmation|lottie
     */
    private static JSONObject graySwitch;

    /**
     * Django ID 替换配置
     * key: 原ID、value: 替换ID
     */
    private static JSONObject djangoReplace;

    static {
        try{
            String lottieConfig = SwitchConfigUtils.getConfigValue("BeeLottiePlayer_renderType");
            LogCatLog.w(TAG,"LottiePlayer灰度开关：" + lottieConfig);
            if(!TextUtils.isEmpty(lottieConfig)){
                graySwitch = JSON.parseObject(lottieConfig);
            }

            String djangoReplaceConfig = SwitchConfigUtils.getConfigValue("BeeLottiePlayer_djangoReplace");
            if(!TextUtils.isEmpty(djangoReplaceConfig)){
                djangoReplace = JSON.parseObject(djangoReplaceConfig);
            }
        }catch (Exception e){
            LogCatLog.w(TAG,"初始化灰度开关出错："+ e);
        }
    }


    /**
     * Returns "antmation" or "lottie" only when filePath is an exact key whose value is one of
     * those strings; an unknown path, empty path, other value or missing config yields null.
     */
    public static String getGrayRenderType(String filePath){
        String renderType = null;
        if(graySwitch != null && !TextUtils.isEmpty(filePath)){
            if(graySwitch.containsKey(filePath)){
                String tempRenderType = graySwitch.getString(filePath);
                if(tempRenderType.equals("antmation")){
                    renderType = "antmation";
                }else if(tempRenderType.equals("lottie")){
                    renderType = "lottie";
                }
            }
        }
        return renderType;
    }

    public static String getReplaceDjangoId(String srcDjangoId){
        // Defaults to the input, so an id with no mapping, or a missing config, is returned
        // unchanged.
        String destDjangoId = srcDjangoId;
        if(djangoReplace != null && srcDjangoId != null){
            if(djangoReplace.containsKey(srcDjangoId)){
                destDjangoId = djangoReplace.getString(srcDjangoId);
            }
        }

        return destDjangoId;
    }

    /**
     * Checks values, not keys: with config {"A":"B"}, "B" returns true and "A" returns false.
     */
    public static boolean isReplaceDjangoIdOpen(String djangoId){
        if(djangoReplace != null && djangoId != null){
            return djangoReplace.containsValue(djangoId);
        }
        return false;
    }
}
