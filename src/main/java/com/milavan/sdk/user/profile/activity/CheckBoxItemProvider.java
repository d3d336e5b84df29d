/*
 * Binds a settings row that shows a title, a subtitle and a checkbox for the courier's auto-online
 * status. Each user toggle logs a statistics hit and posts the new status through the SDK request
 * queue. On success the value is stored in preferences under "auto_work". On failure the checkbox
 * is set back and the server message is shown as a toast. The mReverting flag, shared by the
 * checkbox listener and the failure callback, stops that reset from sending a second request.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.multi.operate.R;
import com.milavan.wireless.common.service.account.User;

import java.util.TreeMap;

import org.json.JSONObject;

public class CheckBoxItemProvider implements ViewProvider<CheckBoxItem> {

    /**
     * True only while onResponseFailed resets the checkbox in code; the listener checks it so that
     * reset does not count as a user toggle.
     */
    private boolean mReverting;

    public CheckBoxItemProvider() {
    }

    @Override
    public void bindView(Context mContext, ViewHolder holder, int position, CheckBoxItem bean) {
        holder.setText(R.id.title, bean.getTitle());
        holder.setText(R.id.subTitle, bean.getSubTitle());
        final CheckBox checkBox = (CheckBox) holder.findViewById(R.id.checkbox);
        checkBox.setChecked(bean.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (mReverting) {
                    return;
                }
                // The event name tracks the new state, so switching on logs "autoWorkOn" and
                // switching off logs "autoWorkOff".
                CNStatisticHelper.customHit("Page_CNDTakingSDK_Me", checked ? "autoWorkOn" : "autoWorkOff");
                // Checked is sent as status 1 and unchecked as 0.
                updateAutoWorkStatus(checkBox, checked ? 1 : 0);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.cn_setting_checkbox_list_item;
    }

    private void updateAutoWorkStatus(final CheckBox checkBox, int status) {
        // A failed request resets the box to !isAutoWork, which is the state before the tap:
        // failing to enable (status 1) leaves it unchecked.
        final boolean isAutoWork = status == 1;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_courier_autoonline_update_response",
                getWorkStatusParams(status), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        // The preference is written only after the server accepts the change, so a
                        // failed request leaves the stored value as it was.
                        PreferencesUtils.putBoolean("auto_work", isAutoWork);
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // This restores the box to the value before the request; the listener
                        // ignores this change, so no new request is sent.
                        mReverting = true;
                        checkBox.setChecked(!isAutoWork);
                        mReverting = false;
                        MessageUtils.showToast(msg.getMsg());
                    }
                });
        // Caching is turned off so that each toggle reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * The keys sit in a sorted TreeMap; courier_id is sent only when a user is logged in. For
     * example, status 1 gives method, courier_id and auto_online "1".
     */
    private TreeMap<String, String> getWorkStatusParams(int status) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("method", "milavan.guoguo.courier.autoonline.update");
        User user = CourierSDK.instance().accountService().userInfo();
        if (user != null) {
            paramsMap.put("courier_id", user.getUserId());
        }
        paramsMap.put("auto_online", String.valueOf(status));
        return paramsMap;
    }
}
