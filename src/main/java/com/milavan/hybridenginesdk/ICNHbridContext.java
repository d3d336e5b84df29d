/*
 * Contract for one bridge call: the request fields, the IHybrid handling it, the page Activity and
 * Context, and the reporting hooks. The WindVane, Weex and mini-program contexts implement it
 * through ABSCNHbridContext. Each routes the plain, keep-alive, Hx and Direct variants to its own
 * callback.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ICNHbridContext {
    String getDomain();

    String getMethod();

    String getParams();

    String getOptions();

    void setHybrid(IHybrid iHybrid);

    IHybrid getHybrid();


    //返回次此context中的activity
    Activity getActivity();

    Context getContext();

    boolean isSync();

    void setActivity(Activity activity);

    void onSuccessAndKeepAlive(String data);

    void onSuccess(String data);

    void onSuccessHx(String data);

    void onSuccessDirect(String data);

    void onFailAndKeepAlive(int errorCode, String errorMsg);

    void onFail(int errorCode, String errorMsg);

    void onFailHx(String errorNsg);

    void onFailDirect(String errorMsg);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
