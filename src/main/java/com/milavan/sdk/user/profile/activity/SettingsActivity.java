/*
 * Shows a settings list with an auto-work checkbox and a version row in a vertical RecyclerView,
 * plus a logout button shown only in the courier app. onCreate builds the data list first and then
 * the views, because the adapter is created over the same `mList` that getSettingsData filled.
 * Confirming logout calls the SDK logout and then notifies the app through ACCSPushManager.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ToolbarActivity {

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mAdapter;
    private List<IItemBean> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init toolbar
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        // Must run before initView, because the adapter is constructed over `mList`.
        initData();
        initView();
    }

    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecyclerAdapter(this, mList);

        // One provider is registered for each item type added in getSettingsData: SettingItem and
        // CheckBoxItem.
        mAdapter.addProvider(SettingItemProvider.class);
        mAdapter.addProvider(CheckBoxItemProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        // The bottom logout area is hidden unless the SDK runs inside the courier app.
        if (CourierSDK.instance().isCourierAPP()) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CNDialog.Builder builder = new CNDialog.Builder(SettingsActivity.this)
                            .setTitle("菜鸟包裹侠")
                            .setMessage("确认退出应用吗？")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logs out of the SDK first, then tells the app through the push
                            // manager, passing 1.
                            CourierSDK.instance().logout();
                            ACCSPushManager.logoutAndSendToApp(1);
                        }
                    });
                    builder.create().show();
                }
            });
        }
    }

    private void initData() {
        mList = new ArrayList<IItemBean>();
        getSettingsData();
    }

    private void getSettingsData() {
        // 自动上班
        boolean autoWorkOn = PreferencesUtils.getBoolean("auto_work", true);
        mList.add(new CheckBoxItem("自动上班", "每天早上8点自动开始上班", autoWorkOn));

        // 版本
        SettingItem settingItem = new SettingItem("版本", getVersion());
        mList.add(settingItem);
    }

    private String getVersion() {
        // Combines the app version with the SDK version in parentheses; for example, app "A" and
        // SDK "B" give "版本: A(B)".
        String ver = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";

        // Any environment other than ONLINE is appended after a dash, so test builds can be told
        // apart.
        if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
            ver = ver + "-" + CourierSDK.instance().getSdkEnv();
        }
        return ver;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_setting;
    }
}
