/*
 * Opens the system calendar's insert screen, prefilled with a start time, an optional end time and
 * an optional title, for Weex or H5 callers. The Weex path reads a URL-encoded JSON string. When
 * the context is an Activity, it stores the callback and starts the screen for a result.
 * onActivityResult then answers that stored callback with success. The H5 path reads its
 * parameters from the event and starts the screen without waiting for a result.
 */
package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 增加日历事件.
 *
 */
public class CNCCalendar extends BaseCNCHybridModule {
    private final String ACTION_ADD_EVENT = "addEvent";
    /**
     * This request code ties the calendar screen's result back to onActivityResult.
     */
    private final int REQUEST_ADD_EVENT = 0x201;

    /**
     * Holds the Weex callback between startActivityForResult and onActivityResult; only one call
     * can be pending, and a new call replaces the stored one.
     */
    JSCallback mPendingCallback = null;

    /**
     * 添加事件
     *
     * @param param
     */
    @JSMethod
    public void addCalendarEvent(String param, JSCallback jsCallback) {
        // Empty input returns at once, and the callback is not invoked.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            // The param arrives URL-encoded, for example "%7B%22start%22%3A1%7D" decodes to
            // {"start":1}.
            param = URLDecoder.decode(param, "utf-8");
            JSONObject o = new JSONObject(param);
            // optLong falls back to 0 for a missing or unparsable field, and 0 is treated as
            // absent below.
            long startMillis = o.optLong("start", 0);
            long endMillis = o.optLong("end", 0);
            String title = o.optString("title", "");

            // Without a start time, no screen is opened.
            if (startMillis == 0) {
                return;
            }
            // The begin time is in epoch milliseconds; allDay false and hasAlarm 1 go along as
            // plain extras for the calendar app.
            Intent intent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                    .putExtra("allDay", false)
                    .putExtra("hasAlarm", 1);
            if (endMillis != 0) {
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(CalendarContract.Events.TITLE, title);
            }
            // Only an Activity can deliver a result back, so the callback is kept only on this
            // branch; otherwise the screen is started from the plain context.
            if (mWXSDKInstance.getContext() instanceof Activity) {
                this.mPendingCallback = jsCallback;
                ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_ADD_EVENT);
                return;
            }
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            // Decoding and JSON errors are only printed, so the caller gets no response.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both OK and CANCELED count as success, so the caller learns that the screen closed but
        // not whether an event was saved.
        if (requestCode == REQUEST_ADD_EVENT) {//TODO 暂复用pendingCallback
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (mPendingCallback != null) {
                    sendResultToWeex(mPendingCallback,HybridResponse.newSuccessResponse());
                    // Clearing the field stops a later result from answering the same callback a
                    // second time.
                    mPendingCallback = null;
                }
            }
        }
    }

    /**
     * H5调用
     *
     * @return
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_ADD_EVENT);
         return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext bridgeContext) {
        String action = getH5Method(h5Event);
        // Only addEvent is handled here; any other action returns false, reporting the event as
        // not handled.
        if (ACTION_ADD_EVENT.equals(action)) {
             com.alibaba.fastjson.JSONObject paramJSON = getH5Data(h5Event);
            if (paramJSON != null) {
                // fastjson's getLong gives null for a missing field, which takes the place of the
                // 0 check on the Weex path; allDay is not set on this path.
                Long startMs = paramJSON.getLong("start");
                Long endMs = paramJSON.getLong("end");
                String title = paramJSON.getString("title");
                if (startMs == null) {
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMs)
                        .putExtra("hasAlarm", 1);
                if (endMs != null) {
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMs);
                }
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra(CalendarContract.Events.TITLE, title);
                }
                // Without an activity, nothing opens; if no app can take the insert intent, the
                // exception is ignored.
                if (getActivity() != null) {
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            }
            // True is returned even when the parameters are missing or no screen opened.
            return true;
        }
        return false;
    }

}
