package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IAction2;
import com.milavan.one.hybrid.common.utils.PhoneUtils;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CNCPhone extends BaseCNCHybridModule {
    private static final String ACTION_TEL = "call";
    private static final String CHECKPHONEPERMISSION = "checkPhonePermission";


    @JSMethod
    public void call(String phoneNo, JSCallback jsc) {
        try {
            HybridResponse response = doCall(phoneNo);
            sendResultToWeex(jsc, response);
        } catch (Exception e) {
            handleWeexException(e, jsc, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

    private HybridResponse doCall(String phoneNo) {
        if (StringUtil.isBlank(phoneNo)) {
            return HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "phoneNo is null!");
        }
        PhoneUtils.requestCall(getActivity(), phoneNo);
        return HybridResponse.newSuccessResponse();
    }

    @JSMethod
    public boolean checkPhonePermission() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//先判断有没有权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.READ_CALL_LOG}, 1005);
                return false;
            }
        }
        return true;
    }

    @JSMethod
    public void getPhoneRecords(String selections, String sort, final JSCallback callback) {
        try {
            getPhoneRecords(selections, sort, new IAction2<List<Map<String, String>>>() {

                @Override
                public void onFail(int what, String message) {
                    sendResultToWeex(callback, HybridResponse.newFailResponse(what, message));
                }

                @Override
                public boolean action(List<Map<String, String>> result) {
                    sendResultToWeex(callback, HybridResponse.newSuccessResponse(result));
                    return false;
                }
            });
        } catch (Exception e) {
            sendResultToWeex(callback, HybridResponse.newFailResponse("-2", "获取通话记录异常"));
            CNLog.e(e);
        }

    }

    private static final Uri callUri = CallLog.Calls.CONTENT_URI;
    private String[] columns = {Calls.CACHED_NAME/*姓名*/
            , Calls.NUMBER/*号码*/
            , Calls.DATE /*日期*/
            , Calls.DURATION/*通话时长*/
            , Calls.TYPE/*通话类型*/};

    private void getPhoneRecords(String selections, String sort, IAction2<List<Map<String, String>>> action) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            if (action != null) {
                action.onFail(-1, "没有权限");
            }
            return;
        }
        Cursor cursor = resolver.query(callUri, columns, selections, null, Calls.DATE + " DESC" + (TextUtils.isEmpty(sort) ? "" : " " + sort));
        List<Map<String, String>> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                Map<String, String> map = new HashMap<>();
                map.put("name", cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME)));
                map.put("phone", cursor.getString(cursor.getColumnIndex(Calls.NUMBER)));
                map.put("date", cursor.getLong(cursor.getColumnIndex(Calls.DATE)) + "");
                map.put("duration", cursor.getInt(cursor.getColumnIndex(Calls.DURATION)) + "");
                map.put("type", cursor.getInt(cursor.getColumnIndex(Calls.TYPE)) + "");
                result.add(map);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (action != null) {
            action.action(result);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_TEL);
        list.add(CHECKPHONEPERMISSION);
        return list;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        switch (getH5Method(event)) {
            case ACTION_TEL:
                HybridResponse response = doCall(H5Utils.getString(event.getParam(), "phoneNo"));
                sendResultToH5(bridgeContext, response);
                break;
            case CHECKPHONEPERMISSION:
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse(checkPhonePermission()));
                break;
        }
        return true;
    }
}
