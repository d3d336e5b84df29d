/*
 * Lets the user pick one of several mobile numbers, passed in as a bracketed list string, and make
 * it the account's mobile. initViews reads the list, binds the views and installs the adapter,
 * then calls initListeners, which wires three actions. The next button confirms the chosen number
 * in a dialog and then calls correctMobile. The new-number link offers identity verification on
 * another screen. A list click moves the single selection. The chosen number is kept in mMobile:
 * the list click sets it, and the next button and correctMobile read it.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.ui.activity.BaseActivity;
import com.milavan.cnloginsdk.ui.widget.CNCheckSnsCodeInput;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.login4android.Login;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;

/**
 * 手机号确认界面
 */
public class ConfirmMobileActivity extends BaseActivity {

    private static final String TAG = "CnLoginSDK.ConfirmMobileActivity";
    /**
     * The default is an empty bracket pair, which the adapter turns into an empty list.
     */
    protected String mMobileDatas = "[]";
    protected ConfirmMobileAdapter mConfirmMobileAdapter;

    protected Button nextBtn;
    protected TextView newMobileBtn;
    protected ListView mListView;
    protected String mMobile;
    protected CNCheckSnsCodeInput mSmsCodeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_correctmobile_confirmmobile;
    }

    protected void initViews() {
        if (getIntent() != null) {
            String mobileDatas = getIntent().getStringExtra("data");
            // Longer than two characters means more than bare brackets; a missing or shorter extra
            // keeps the default.
            if (mobileDatas != null && mobileDatas.length() > 2) {
                mMobileDatas = mobileDatas;
            }
            TBSdkLog.d(TAG, mMobileDatas);
        }
        nextBtn = (Button) findViewById(R.id.cnloginsdk_confirmMobile_nextBtn);
        newMobileBtn = (TextView) findViewById(R.id.cnloginsdk_confirmMobile_newMobileBtn);
        mListView = (ListView) findViewById(R.id.cnloginsdk_confirmMobile_list);
        mSmsCodeInput = (CNCheckSnsCodeInput) findViewById(R.id.cnloginsdk_dialog_sms_code_input);
        List<ConfirmMobileAdapter.MobileInfo> data = new ArrayList<ConfirmMobileAdapter.MobileInfo>();
        // The adapter parses the raw string itself and expects at least the two bracket
        // characters.
        mConfirmMobileAdapter = new ConfirmMobileAdapter(this, mMobileDatas);
        mListView.setAdapter(mConfirmMobileAdapter);
        initListeners();
    }

    protected void initListeners() {
        // Loaded once here and captured by the click listener below.
        final String text = getResources().getString(R.string.cnloginsdk_choose_mobile);
        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // mMobile is null until a list row is clicked, so pressing next before choosing
                // only shows the choose-mobile toast.
                if (TextUtils.isEmpty(mMobile)) {
                    Toast.makeText(ConfirmMobileActivity.this, text, Toast.LENGTH_SHORT).show();
                } else {
                    String title = getResources().getString(R.string.cnloginsdk_captcha_confirm);
                    String positiveButton = getResources().getString(R.string.cnloginsdk_affirm);
                    String negativButton = getResources().getString(R.string.cnloginsdk_cancel);
                    DialogUtil verifyDialog = new DialogUtil(ConfirmMobileActivity.this);
                    // The correction runs only from the positive button's listener; the mobile is
                    // shown in the dialog for confirmation.
                    verifyDialog.showAlertSmsDialog(title, mMobile, positiveButton, negativButton, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //调用修改手机号的接口
                            correctMobile();
                        }
                    }, null);
                }
            }
        });
        newMobileBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String title = getResources().getString(R.string.cnloginsdk_identity_confirm);
                String message = getResources().getString(R.string.cnloginsdk_identify_tip);
                String positiveButton = getResources().getString(R.string.cnloginsdk_identify);
                String negativButton = getResources().getString(R.string.cnloginsdk_cancel);
                //提示验证身份
                DialogUtil verifyDialog = new DialogUtil(ConfirmMobileActivity.this);
                verifyDialog.showAlertTextDialog(message, title, positiveButton, negativButton, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 跳转到ivlogin界面进行身份验证
                        CNSDKConfig.mScene = "h5_sms_alipay_face_verify_check";
                        // The same scene string goes into the shared config and into the
                        // navigation call.
                        Login.navToIVByScene(ConfirmMobileActivity.this.getApplicationContext(), "h5_sms_alipay_face_verify_check");
                        // This screen closes once verification is launched, so it is removed from
                        // the back stack.
                        finish();
                    }
                }, null);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                // Clears every row first, so after a click exactly one row is flagged.
                for (int i = 0; i < parent.getCount(); i++) {
                    mConfirmMobileAdapter.getItem(i).setSelected(false);
                }
                mMobile = mConfirmMobileAdapter.getItem(position).getMobile();
                mConfirmMobileAdapter.getItem(position).setSelected(true);
                // Redraws the list so the radio buttons reflect the new flags.
                mConfirmMobileAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void correctMobile() {
        // Sends the number that was chosen in the list and confirmed in the dialog.
        CNSDKConfig.correctMobile(this, mMobile, new CNCommonCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                String title = getResources().getString(R.string.cnloginsdk_modify_success);
                String positiveButton = getResources().getString(R.string.cnloginsdk_known);
                // The chosen number is formatted into the update tip string.
                String message = String.format(getResources().getString(R.string.cnloginsdk_mobile_update_tip), mMobile);
                DialogUtil verifyDialog = new DialogUtil(ConfirmMobileActivity.this);
                verifyDialog.showAlertTextDialog(title, message, positiveButton, null, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The screen is left only after the user acknowledges the success dialog.
                        finish();
                    }
                }, null);
            }

            @Override
            public void onFailure(int i, String s) {
                // The failure message from the callback is shown as it is.
                ToastUtil.Show2UI(ConfirmMobileActivity.this, s);
            }
        });
    }

}
