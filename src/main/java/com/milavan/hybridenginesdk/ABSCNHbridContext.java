/*
 * Holds the state of one bridge call: the calling context, domain, method name, raw params and
 * options strings, a sync flag, and the handler instance that the engine attaches before dispatch.
 * Subclasses add the transport back to the page. They use the shared builders here to wrap results
 * as JSON with a success flag. Activity results sent to the context are forwarded to the attached
 * handler.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

abstract class ABSCNHbridContext implements ICNHbridContext{
    private Context mContext;
    private Activity mActivity;
    private String mMethod;
    private String mParams;
    private String mOptions;
    private String mDomain;
    private boolean isSync;
    private IHybrid mIHybrid;

    public ABSCNHbridContext(Context context, String domain, String method, String params, String options, boolean isSync) {
        this.mContext = context;
        this.mMethod = method;
        this.mParams = params;
        this.mOptions = options;
        this.mDomain = domain;
        this.isSync = isSync;

        // An empty or null domain falls back to "standard", the same default prefix the engine
        // uses when it registers and looks up methods, so calls that give no domain still resolve.
        if(TextUtils.isEmpty(mDomain)){
            this.mDomain = "standard";
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setActivity(Activity activity){
        this.mActivity = activity;
    }

    public Activity getActivity() {
        // An activity set explicitly wins. Otherwise the context itself is returned if it is an
        // Activity, and null is returned for any other kind of context.
        if(mActivity != null) {
            return mActivity;
        }

        if(mContext instanceof Activity){
            return (Activity)mContext;
        }

        return null;
    }

    public IHybrid getHybrid(){
        return mIHybrid;
    }

    public void setHybrid(IHybrid iHybrid){
        mIHybrid = iHybrid;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getParams() {
        return mParams;
    }

    public boolean isSync(){
        return isSync;
    }

    public String getOptions() {
        return mOptions;
    }

    public void setOptions(String mOptions) {
        this.mOptions = mOptions;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception is printed and swallowed so that forwarding a result never propagates into
        // the host screen, including the exception raised while no handler is attached.
        try {
            mIHybrid.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected JSONObject getSuccessResponse(String data){
        JSONObject resultJson = new JSONObject();
        // Data that parses as a JSON object is embedded as structured JSON, and anything else as a
        // plain string. For example, "{\"a\":1}" gives data {a:1}, while "ok" gives data "ok".
        // Empty or null data leaves out the data key, so the result holds only success true.
        if(!TextUtils.isEmpty(data)) {
            if (isJsonFormat(data)) {
                resultJson.put("data", JSON.parse(data));
            } else {
                resultJson.put("data", data);
            }
        }
        resultJson.put("success", true);

        return resultJson;
    }

    /**
     * 返回失败回调
     * @param errorCode
     * @param error
     * @return
     */
    protected JSONObject getFailResponse(int errorCode, String error){
        JSONObject resultJson = new JSONObject();
        resultJson.put("success", false);
        resultJson.put("errCode", errorCode);
        resultJson.put("errMsg", error);
        return resultJson;
    }

    /**
     * 判断文本是否是Json
     * @param content
     * @return
     */
    private static boolean isJsonFormat(String content) {
        try {
            JSON.parseObject(content);
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
