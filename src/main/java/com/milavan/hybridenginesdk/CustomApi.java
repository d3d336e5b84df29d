package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Static helpers that handlers use to build responses and read arguments.
 */
public class CustomApi implements IHybrid {
    /**
     * api 执行成功
     *
     * @param dataCallBack 自定义 数据 意味着 data 值为数据 ，为字符串 请以 map和 list 结构
     */
    public static void _success(ICNHbridContext context, JSONObject dataCallBack) {
        if (context != null) {
            // A null argument becomes {}, so the reply is always {"success":true,"data":{...}}.
            dataCallBack = dataCallBack == null ? new JSONObject() : dataCallBack;
            JSONObject callBack = new JSONObject();
            callBack.put("success", true);
            callBack.put("data", dataCallBack);
            // Uses onSuccessHx because the envelope is already built; onSuccess would wrap it a
            // second time.
            context.onSuccessHx(callBack.toJSONString());
        }
    }

    /**
     * api 执行失败
     *
     * @param errorCode 错误代码 自定义
     * @param errorMsg  错误信息 自定义
     */
    public static void _failure(ICNHbridContext context, String errorCode, String errorMsg) {
        if (context != null) {
            JSONObject callBack = new JSONObject();
            callBack.put("success", false);
            // errorCode is a string here, for example "-100000004", not the int that onFail takes.
            callBack.put("errorCode", errorCode);
            callBack.put("errorMsg", errorMsg);
            // Sent unchanged through onFailHx for the same reason as in _success.
            context.onFailHx(callBack.toJSONString());
        }
    }

    /**
     * 不支持的 api
     */
    public static void _failureUnsupportApi(ICNHbridContext context) {
        _failure(context, "-100000004", "不支持的api! (native)");
    }

    /**
     * 提供给开发者 得到参数
     */
    public static JSONObject _getParams(ICNHbridContext context) {
        // Never returns null: a null context, a null parse result or a parse exception all give an
        // empty JSONObject.
        JSONObject callBack = null;
        try {
            if (context != null) {
                callBack = JSON.parseObject(context.getParams());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callBack == null ? new JSONObject() : callBack;
    }

    /**
     * 提供给开发者 得到扩展参数
     */
    public static JSONObject _getOpts(ICNHbridContext context) {
        // Same rule as _getParams, applied to the options string.
        JSONObject callBack = null;
        try {
            if (context != null) {
                callBack = JSON.parseObject(context.getOptions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callBack == null ? new JSONObject() : callBack;
    }




    /**
     * call onActivityResult
     * if use startActivityForResult ,you should call this
     * and dafult void ,but you can use .
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
