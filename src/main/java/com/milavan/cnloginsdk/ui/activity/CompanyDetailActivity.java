/*
 * Shows one company the user belongs to, read from CNSDKConfig's selected company, and lets the
 * user switch the session to it. initViews binds the views, then initDatas fills the labels and
 * builds a hint by comparing the selected employee id with the session's current one, which
 * getCurrentCompany looks up. Clicking the switch label calls CNSDKConfig.switchCompany. Its
 * callbacks post DIALOG_CLOSE_CODE and FINISH_ACTIVITY to mMsgHandler, so closing the dialog and
 * finishing both run through the handler. A successful switch returns RESULT_OK with an intent
 * naming the user-info screen class.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.widget.CNTitleBar;
import com.milavan.cnloginsdk.utils.ToastUtil;

import java.util.List;
import java.util.Map;

public class CompanyDetailActivity extends BaseActivity {

    private static final String TAG = "CnloginSDK.CompanyDetailActivity";

    /**
     * Enterprise name of the displayed company, kept so the success toast can append it after the
     * switch text.
     */
    protected String mCompanyNameText;

    /*
        详情页标题控件
     */
    protected CNTitleBar mTitleBar;

    /*
        所属企业
     */
    protected TextView mCompanyName;

    /*
        组织架构
     */
    protected TextView mOrganization;

    /*
        工号
     */
    protected TextView mWorKNo;

    /*
        岗位
     */
    protected TextView mStation;

    /*
        切换文字按钮
     */
    protected TextView mSwitchBtn;

    /*
        提示文字
     */
    protected TextView mDesc;

    /*
        当前在职企业文字
     */
    protected TextView mCurrentCompany;

    protected Long mEmployeeId;//当前选中项的Id

    protected static final int DIALOG_CLOSE_CODE = 1006;  // 关闭Dialog
    protected static final int FINISH_ACTIVITY = 1007;    // 关闭Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate, so mMsgHandler is already set when the
        // base setup runs. It drops messages once getActivity returns null.
        mMsgHandler = new MsgHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what) {
                    case DIALOG_CLOSE_CODE:
                        dismissProgressDialog();
                        break;
                    case FINISH_ACTIVITY:
                        finish();
                        break;
                }
            }
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_companydetail;
    }

    @Override
    protected void initViews() {
        mTitleBar = (CNTitleBar) findViewById(R.id.cnloginsdk_companydetail_titlebar);

        mCompanyName = (TextView) findViewById(R.id.cnloginsdk_companydetail_companyname);
        mOrganization = (TextView) findViewById(R.id.cnloginsdk_companydetail_organization);
        mWorKNo = (TextView) findViewById(R.id.cnloginsdk_companydetail_workno);
        mStation = (TextView) findViewById(R.id.cnloginsdk_companydetail_station);
        mSwitchBtn = (TextView) findViewById(R.id.cnloginsdk_companydetail_switch);
        mDesc = (TextView) findViewById(R.id.cnloginsdk_companydetail_desc);
        mCurrentCompany = (TextView) findViewById(R.id.cnloginsdk_companydetail_current);

        // Data is filled only after every view is bound, because initDatas writes to them directly
        // and initListeners needs mSwitchBtn.
        initDatas();
        initListeners();
    }

    @Override
    protected void initDatas() {
        // The company data comes from CNSDKConfig, not from the intent, yet a missing intent still
        // skips the whole setup and leaves the labels as laid out.
        if (getIntent() == null) {
            return;
        }
        CnCompanyInfo cnCompanyInfo = CNSDKConfig.getCnCompanyInfo();
        if (cnCompanyInfo != null) {
            mEmployeeId = cnCompanyInfo.getEmployeeId();
            mCompanyNameText = cnCompanyInfo.getEnterpriseName();
            // Each label is set only for a non-null value, so a null field keeps the layout's
            // default text.
            if (cnCompanyInfo.getEnterpriseName() != null) {
                mCompanyName.setText(cnCompanyInfo.getEnterpriseName());
            }
            if (cnCompanyInfo.getDepartmentName() != null) {
                mOrganization.setText(cnCompanyInfo.getDepartmentName());
            }
            if (cnCompanyInfo.getEmployeeNo() != null) {
                mWorKNo.setText(cnCompanyInfo.getEmployeeNo());
            }
            if (cnCompanyInfo.getDutyName() != null) {
                mStation.setText(cnCompanyInfo.getDutyName());
            }

            /*
                初始化文案部分
             */
            Long cnEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();
            // May return null when the session has no matching entry; the two formats below are
            // then skipped.
            CnCompanyInfo currentCompanyInfo = getCurrentCompany();
            // Example: selected id 5 and session id 7 give the switch text, naming the current
            // company first and then the selected one. Ids 7 and 7 give the business text, which
            // receives the current company's name twice.
            String desc = "";
            if (currentCompanyInfo != null && mEmployeeId != null && cnEmployeeId != null && mEmployeeId.longValue() != cnEmployeeId.longValue()) {
                desc = String.format(getResources().getString(R.string.cnloginsdk_switch__company),
                        currentCompanyInfo.getEnterpriseName(),
                        cnCompanyInfo.getEnterpriseName());
            } else if (currentCompanyInfo != null && mEmployeeId != null && cnEmployeeId != null && mEmployeeId.longValue() == cnEmployeeId.longValue()) {
                desc = String.format(getResources().getString(R.string.cnloginsdk_business),
                        currentCompanyInfo.getEnterpriseName(), currentCompanyInfo.getEnterpriseName());
            } else {
                // Reached when either id is null or the current company is not found; only the
                // selected company's name is known for sure here.
                desc = String.format(getResources().getString(R.string.cnloginsdk_select_company), cnCompanyInfo.getEnterpriseName());
            }
            mDesc.setText(desc);

            /**
             * 如果选择点击的企业是当前在职企业，此时需要显示当前在职企业文案，且不显示切换按钮
             */
            if (mEmployeeId != null && cnEmployeeId != null && mEmployeeId.longValue() == cnEmployeeId.longValue()) {
                mCurrentCompany.setVisibility(View.VISIBLE);
                mSwitchBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化事件
     */
    protected void initListeners() {
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCompany();
            }
        });
    }

    /**
     * 切换企业
     */
    protected void switchCompany() {
        // Switches to mEmployeeId. Both callbacks post DIALOG_CLOSE_CODE, so a progress dialog is
        // dismissed however the call ends.
        CNSDKConfig.switchCompany(getApplicationContext(), mEmployeeId, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo data) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                Class UserInfoClass = UserInfoActivity.class;
                // A host can replace the user-info screen by mapping the key "UserInfo" in the UI
                // class map; otherwise UserInfoActivity is used. The class only goes into the
                // result intent, and nothing is started here.
                Map<String, Class> uIClassMap = CNSDKConfig.getUIClassMap();
                if (uIClassMap != null && uIClassMap.get("UserInfo") != null) {
                    UserInfoClass = uIClassMap.get("UserInfo");
                }
                Intent intent = new Intent(CompanyDetailActivity.this, UserInfoClass);
                // setResult runs before FINISH_ACTIVITY is posted, so the result is in place when
                // finish runs.
                setResult(RESULT_OK, intent);
                mMsgHandler.sendEmptyMessage(FINISH_ACTIVITY);
                String switchText = getResources().getString(R.string.cnloginsdk_switch);
                ToastUtil.Show2UI(CompanyDetailActivity.this, switchText + mCompanyNameText);
            }

            @Override
            public void onFailure(int code, String msg) {
                mMsgHandler.sendEmptyMessage(DIALOG_CLOSE_CODE);
                ToastUtil.Show2UI(CompanyDetailActivity.this, msg);
            }
        });
    }

    /**
     * 根据员工ID获取当前在职企业
     */
    private CnCompanyInfo getCurrentCompany() {
        // Linear search of the session's company list for the first entry whose employee id equals
        // the session's current id. It returns null when the id or the list is null, or when
        // nothing matches.
        CnCompanyInfo currentCnCompanyInfo = null;
        List<CnCompanyInfo> cnCompanyInfoList = CNSessionManager.getInstance().getCompanyInfo();
        Long cnEmployeeId = CNSessionManager.getInstance().getCnEmployeeId();
        if (cnEmployeeId != null && cnCompanyInfoList != null) {
            for (CnCompanyInfo info : cnCompanyInfoList) {
                Long employeeId = info.getEmployeeId();
                if (employeeId != null && employeeId.longValue() == cnEmployeeId.longValue()) {
                    currentCnCompanyInfo = info;
                    break;
                }
            }
        }
        return currentCnCompanyInfo;
    }
}
