/*
 * Holds one call's data from a container: context, activity, domain, method, and the raw params
 * and options strings. It resolves the matching API instance once, in the constructor. Subclasses
 * supply the result callbacks and containerType, and HeManager.process reads the stored API and
 * method name to dispatch.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * 封装访问容器的所有数据
 *
 */

public abstract class HybridContext implements IHybridContext{

    private Context mContext;
    private Activity mActivity;
    private String mDomain;
    private String mMethod;
    private String mParams;
    private String mOptions;
    private IHybridApi mHybridApi; // 未注册对应 api 时为 null

    public HybridContext(Context context, Activity activity, String domain, String method,String params,String options) {
        mContext = context;
        mActivity = activity;
        mDomain = domain;
        mMethod = method;
        mParams = params;
        mOptions = options;

        // domain 为空给默认值
        if(StringUtil.isTrimEmptyOrNull(mDomain)) {
            // Blank domains fall back to "standard" before the lookup, so they resolve against
            // classes without @HeDomain.
            mDomain = HeManager.DEFAULT_DOMAIN;
        }
        // api 实例，如果存在的话
        mHybridApi = HeManager.getInstance().findHybridApi(mDomain,mMethod);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Activity getActivity() {
        if(mActivity != null) {
            return mActivity;
        } else {
            // Falls back to the Context when it is itself an Activity; any other context gives
            // null.
            if(mContext instanceof Activity) {
                return (Activity) mContext;
            } else {
                return null;
            }
        }
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getParams() {
        return mParams;
    }

    @Override
    public String getOptions() {
        return mOptions;
    }

    @Override
    public IHybridApi getHybridApi() {
        return mHybridApi;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context) {
        if (mHybridApi != null) {
            try {
                // Exceptions from the API's handler are printed and swallowed instead of
                // propagating to the caller.
                mHybridApi.onActivityResult(requestCode, resultCode, data, context);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return mDomain + "," + mMethod + "," + mParams + "," + mOptions;
    }
}
