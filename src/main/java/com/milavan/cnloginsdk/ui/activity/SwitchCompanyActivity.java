/*
 * Lets the user pick which company to continue the login with. initDatas shows a progress dialog
 * and fills the list from the session's cached full info, or fetches it first with
 * queryFullInfoWithoutAutoLogin. initListView copies and filters the session's company list,
 * preselects the first entry's employee id and sizes the ListView to fit all rows. Item clicks
 * change mEmployeeId and the adapter's selection. The switch button then runs
 * internalSwitchCompany, refreshes the full info, reports login success, broadcasts
 * CN_NOTIFY_SWITCH_COMPANY locally and finishes, while back navigation and failures report through
 * CNSDKConfig's login-failure callback.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.adapter.SwitchCompanyAdapter;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

public class SwitchCompanyActivity extends BaseActivity implements CustomItemView {

    private static final String TAG = "CnLoginSDK.SwitchCompanyActivity";
    protected ListView listView;
    protected TextView switchBtn;
    protected SwitchCompanyAdapter mListAdapter;
    /**
     * This is the same list handed to SwitchCompanyAdapter, so adapter positions and indexes here
     * match.
     */
    protected List<CnCompanyInfo> mCnCompanyInfos = new ArrayList<CnCompanyInfo>();
    /**
     * Employee id sent on switch. It starts as the first listed company's id and then follows item
     * clicks.
     */
    protected Long mEmployeeId;
    protected CNTitleBar cnTitleBar;


    // we use a handler to close dialog
    protected static final int DISMISSDIALOG = 100;
    // we use a handler to finish activity
    protected static final int FINISHACTIVITY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 创建消息处理器对象
        mMsgHandler = new MsgHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what) {
                    case DISMISSDIALOG:
                        dismissProgressDialog();
                        break;
                    case FINISHACTIVITY:
                        finish();
                        break;
                }
            }

        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_switchcompany;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.cnloginsdk_switchcompany_list);
        switchBtn = (TextView) findViewById(R.id.cnloginsdk_switchcompany_switchbtn);
        cnTitleBar = (CNTitleBar) findViewById(R.id.cnloginsdk_switchcompany_titleBar);
        initDatas();
    }

    @Override
    protected void initDatas() {
        // 这里需要取全量信息,请求一下queryFullInfo接口
        showProgress(getResources().getString(R.string.cnloginsdk_loading));
        final CnFullInfo fullInfo = CNSessionManager.getInstance().getCnFullInfo();
        if (fullInfo != null) {
            initListView(fullInfo);
            mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
        } else {
            final Context applicationContext = getApplicationContext();
            CNSDKConfig.queryFullInfoWithoutAutoLogin(applicationContext, new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(final CnFullInfo cnFullInfo) {
                    mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
                    // initListView touches views, so on the fetch path it is posted to the UI
                    // thread, while the dialog close goes through the handler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initListView(cnFullInfo);
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
                    TBSdkLog.e(TAG, "errorCode ==" + code + ":errorMessage" + msg);
                    ToastUtil.Show2UI(SwitchCompanyActivity.this, msg);
                }
            });
        }
        // Listeners are attached right away, before an async fetch returns. Until then the list is
        // empty and mEmployeeId is null, so the switch button only shows the choose-enterprise
        // toast.
        setListener();
    }

    protected void initListView(CnFullInfo cnFullInfo) {

        // The argument is only checked for null; the rows come from CNSessionManager's company
        // list, not from cnFullInfo.
        if (cnFullInfo == null) {
            return;
        }

        // 企业列表
        List<CnCompanyInfo> cnCompanyInfos = CNSessionManager.getInstance().getCompanyInfo();

        // A null session list leaves the earlier contents in place rather than clearing them.
        if (cnCompanyInfos != null) {
            mCnCompanyInfos.clear();
            mCnCompanyInfos.addAll(cnCompanyInfos);
        }
        if (mCnCompanyInfos == null || mCnCompanyInfos.size() == 0) {
            ToastUtil.Show2UI(this, getResources().getString(R.string.cnloginsdk_request_data_empty));
            return;
        }

        //遍历企业，判断是否需要过滤某些企业
        if (CNSDKConfig.getFilter() != null && CNSDKConfig.getFilter().length != 0) {
            Iterator<CnCompanyInfo> it = mCnCompanyInfos.iterator();
            while (it.hasNext()) {
                CnCompanyInfo info = it.next();
                String[] strings = CNSDKConfig.getFilter();
                for (int j = 0; j < strings.length; j++) {
                    if (strings[j].equals(info.getCpCode())) {
                        it.remove();
                    }
                }
            }
        }

        // If filtering removed every company, the flow ends as a successful login with no choice
        // offered, and the screen closes.
        if (mCnCompanyInfos.size() == 0) {
            TBSdkLog.d(TAG, "进入到服务队逻辑");
            CNSDKConfig.loginSuccessCallback();
            finish();
            return;
        }

        if (mCnCompanyInfos.size() > 0) {
            // The first remaining company is the default choice, so the switch button works
            // without a click.
            mEmployeeId = mCnCompanyInfos.get(0).getEmployeeId();
        }


        mListAdapter = new SwitchCompanyAdapter(getApplicationContext(), mCnCompanyInfos, this);
        listView.setAdapter(mListAdapter);
        // Each row is measured unconstrained and the heights are summed, so the ListView is tall
        // enough to show every row without scrolling inside its parent. Example: three rows of 60
        // px with a 1 px divider give 180 + 1 × 2 = 182 px. A row whose measuring throws is logged
        // and adds nothing.
        int totalHeight = 0;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            View listItem = mListAdapter.getView(i, null, listView);
            if (listItem != null) {
                try {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                } catch (Exception e) {
                    TBSdkLog.e(TAG, e.getMessage());
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (mListAdapter.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }


    private void setListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected flag is cleared on every item before the clicked one is marked, so
                // at most one row is selected after notifyDataSetChanged.
                for (int i = 0; i < parent.getCount(); i++) {
                    ((SwitchCompanyAdapter) parent.getAdapter()).getItem(i).setSelected(false);
                }
                if (mCnCompanyInfos != null) {
                    mEmployeeId = mCnCompanyInfos.get(position).getEmployeeId();
                }

                ((SwitchCompanyAdapter) parent.getAdapter()).getItem(position).setSelected(true);
                ((SwitchCompanyAdapter) parent.getAdapter()).notifyDataSetChanged();

            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null is checked first, so the comparison with 0 never unboxes a null. An id of 0
                // counts as no choice.
                if (mEmployeeId == null || mEmployeeId == 0) {
                    String chooseText = getResources().getString(R.string.cnloginsdk_choose_enterprise);
                    Toast.makeText(getApplicationContext(), chooseText, Toast.LENGTH_SHORT).show();
                } else {
                    switchCompany();
                }
            }
        });

        cnTitleBar.setOnBackLisstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back reports the login as cancelled but does not finish the
                // activity itself.
                CNSDKConfig.loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE, "取消登录");
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back closes the screen through super and also reports the login as cancelled.
        CNSDKConfig.loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE, "取消登录");
    }

    /**
     * Required by CustomItemView; nothing is done per row here.
     */
    @Override
    public void getView(int position, View convertView, ViewGroup parent) {

    }


    /**
     * 切换企业提示,对于登陆流程而言,内部来执行切换
     */
    protected void switchCompany() {
        showProgress("正在切换企业...");
        // Two requests run in sequence: the switch, then a full-info query that refreshes the
        // session. Success is reported only after both succeed, and a failure of either goes to
        // loginFailureCallback with that code and message.
        CNSDKConfig.internalSwitchCompany(getApplicationContext(), mEmployeeId, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                // 更新全局session，广播通知其他页面已经切换企业了
                CNSDKConfig.queryFullInfoWithoutAutoLogin(getApplicationContext(), new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo data) {
                        mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
                        // Order: the success callback first, then the local broadcast so other
                        // screens reload for the new company, then finishing through the handler.
                        CNSDKConfig.loginSuccessCallback();

                        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_SWITCH_COMPANY.name());
                        //发送切换企业的广播
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
                        localBroadcastManager.sendBroadcast(intent);

                        mMsgHandler.sendEmptyMessage(FINISHACTIVITY);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
                        CNSDKConfig.loginFailureCallback(code, msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                mMsgHandler.sendEmptyMessage(DISMISSDIALOG);
                ToastUtil.Show2UI(SwitchCompanyActivity.this, msg);
                CNSDKConfig.loginFailureCallback(code, msg);
            }
        });
    }

    /**
     * Returns the live list rather than a copy; changes made by callers show after notifyData.
     */
    public List<CnCompanyInfo> getCnCompanyInfos() {
        return mCnCompanyInfos;
    }

    protected void notifyData() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }
}
