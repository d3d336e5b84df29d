/*
 * Base class for native APIs that send results back through an IHybridContext. The success and
 * failure helpers format data, or an error code and message, with ResultUtil and pass the string
 * to the context's one-shot or keep-alive callback. _getParams and _getOpts parse the context's
 * raw strings and never return null. startActivityForResult delegates to ActivityForResultUtil,
 * and handleHeApiException maps two HeApiException kinds to their failure results.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNeedSupportYourselfException;
import com.milavan.wireless.hybridx.framework.he.exception.ApiNotSupportException;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * api 基类，提供常用方法
 * 并处理业务异常，降级
 */

public class CustomApi implements IHybridApi{

    /**
     * 返回成功
     * @param context
     * @param data 必须是 JSONObject，为的就是和 formatXXX 形成链
     */
    public void _success(IHybridContext context, JSONObject data) {
        if (context != null) {
            // A null data becomes an empty object before formatting, and a null context makes the
            // call do nothing.
            context.onSuccess(ResultUtil.formatSuccess(data == null ? new JSONObject() : data));
        }
    }

    /**
     * 返回失败
     * @param context
     * @param errorCode
     * @param errorMsg
     */
    public void _failure(IHybridContext context, String errorCode, String errorMsg) {
        if (context != null) {
            context.onFailure(ResultUtil.formatFailure(errorCode, errorMsg));
        }
    }

    /**
     * 返回成功
     * @param context
     * @param data 必须是 JSONObject，为的就是和 formatXXX 形成链
     */
    public void _successKeepAlive(IHybridContext context, JSONObject data) {
        if (context != null) {
            context.onSuccessKeepAlive(ResultUtil.formatSuccess(data == null ? new JSONObject() : data));
        }
    }

    /**
     * 返回失败
     * @param context
     * @param errorCode
     * @param errorMsg
     */
    public void _failureKeepAlive(IHybridContext context, String errorCode, String errorMsg) {
        if(context != null) {
            context.onFailureKeepAlive(ResultUtil.formatFailure(errorCode, errorMsg));
        }
    }

    /**
     * 返回 api不支持 错误
     * @param context
     * @param errorMsg
     */
    public void _failureApiNotSupport(IHybridContext context, String errorMsg) {
        // A null or empty errorMsg falls back to the enum's default text, so the code sent is
        // always hx0003.
        _failure(context, ResultUtil.Error.API_NOT_SUPPORT.errorCode, TextUtils.isEmpty(errorMsg) ? ResultUtil.Error.API_NOT_SUPPORT.errorMsg : errorMsg);
    }

    /**
     * 返回 api需要业务方自己支持 错误
     * @param context
     * @param errorMsg
     */
    public void _failureApiNeedSupportYouself(IHybridContext context, String errorMsg) {
        _failure(context, ResultUtil.Error.API_NEED_SUPPORT_BY_YOURSELF.errorCode, TextUtils.isEmpty(errorMsg) ? ResultUtil.Error.API_NEED_SUPPORT_BY_YOURSELF.errorMsg : errorMsg);
    }

    /**
     * 解析 params JSONObject
     * @param context
     * @return
     */
    public JSONObject _getParams(IHybridContext context) {
        JSONObject params = null;
        if(context != null) {
            try {
                // A parse exception is printed and swallowed; when parsing fails or gives null,
                // the empty JSONObject below is returned, and _getOpts works the same way.
                params = JSON.parseObject(context.getParams());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if(params == null) {
            params = new JSONObject();
        }
        return params;
    }

    /**
     * 解析 options JSONObject
     * @param context
     * @return
     */
    public JSONObject _getOpts(IHybridContext context) {
        JSONObject opts = null;
        if(context != null) {
            try {
                opts = JSON.parseObject(context.getOptions());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if(opts == null) {
            opts = new JSONObject();
        }
        return opts;
    }

    /**
     * Does nothing by default; subclasses override it to receive the results that
     * HybridContext.onActivityResult forwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context) {

    }

    @Override
    public boolean startActivityForResult(IHybridContext hybridContext, int requestCode, Intent intent, Bundle options) {
        // ActivityForResultUtil launches with a generated code and maps the result back to this
        // requestCode. False means the context, its activity or the intent was null, or the launch
        // threw.
        return ActivityForResultUtil.startActivityForResult(hybridContext, requestCode, intent, options);
    }

    /**
     * 处理 he 异常
     * @param e
     * @param context
     */
    protected void handleHeApiException(HeApiException e, IHybridContext context) {
        // Other HeApiException types match neither branch and send no result.
        if(e instanceof ApiNeedSupportYourselfException) {
            _failureApiNeedSupportYouself(context, e.getMessage());
        } else if(e instanceof ApiNotSupportException) {
            _failureApiNotSupport(context, e.getMessage());
        }
    }
}
