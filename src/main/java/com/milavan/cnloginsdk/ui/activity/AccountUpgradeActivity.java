/*
 * Runs an account-upgrade flow inside one activity: it first asks the server for an upgrade
 * strategy, then swaps one fragment at a time into a single content frame as each network request
 * or Alipay SNS authorization returns. Fragments report user choices back through onEventHandler
 * with the integer event constants, and that switch picks the next request or screen. Server
 * status strings from the strategy, auth-check and status-update calls choose among the
 * CheckFailedFragment states and the other screens. State carried between steps lives in
 * mCnAccountUpgradeData, isForceUpgrade and three static fields. notAccountUpgrade ends the flow,
 * logging out or reporting login success depending on the force-upgrade flag.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNConstants;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.ui.fragment.AccountUpgradeFragment;
import com.milavan.cnloginsdk.ui.fragment.AccountUpgradeSuccessFragment;
import com.milavan.cnloginsdk.ui.fragment.AlipayBindedFragment;
import com.milavan.cnloginsdk.ui.fragment.BindAlipayFragment;
import com.milavan.cnloginsdk.ui.fragment.BindedAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.CheckFailedFragment;
import com.milavan.cnloginsdk.ui.fragment.CheckIdInfoFragment;
import com.milavan.cnloginsdk.ui.fragment.CnBaseFragment;
import com.milavan.cnloginsdk.ui.fragment.ExistAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.MobileAuthFragment;
import com.milavan.cnloginsdk.ui.fragment.MultiAccountFragment;
import com.milavan.cnloginsdk.ui.fragment.NewMobileFragment;
import com.milavan.cnloginsdk.utils.DialogUtil;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;

import java.util.ArrayList;

import mtopsdk.common.util.TBSdkLog;

/**
 * <strong>账号升级Activity</strong><br>
 * Describe: 账号升级在此Activity进行<br>
 */

public class AccountUpgradeActivity extends BaseActivity implements CnBaseFragment.FragmentListener {
    /**
     * Log tag used by every TBSdkLog call in this activity.
     */
    private static final String TAG = "CnLoginSDK.AccountUpgradeActivity";

    /**
     * Assigned in initViews before the first request is sent; addFragment depends on it, so no
     * fragment can be shown before initViews runs.
     */
    protected FragmentManager mFragmentManager;
    protected FrameLayout contentFrame;
    /**
     * Assigned by the create methods that build their fragment through this field; the upgrade,
     * binded-account, exist-account and mobile-auth creators use a local variable and leave it as
     * it was. onActivityResult forwards unhandled results to it only while it is visible.
     */
    protected CnBaseFragment mCurrentFragment;
    /**
     * Every create method passes this field as the tag and addFragment writes the same value back,
     * so all fragments share the one tag and the value stays at its initial string.
     */
    protected String mCurrentFragmentTag = "account_upgrade_fragment";
    /**
     * Null until getAccountUpgradeStrategy succeeds with a body, which is why accountUpgrade,
     * checkIVInfo, continueCheck and CheckIVTokenVerify return early on null; the
     * ACCOUNT_INFO_ERROR branch of onEventHandler expects it to be set already.
     */
    protected CnAccountUpgradeStrategyDTO mCnAccountUpgradeData;
    /**
     * True only when the strategy reports forceUpgrade; it makes notAccountUpgrade log out instead
     * of finishing with success, and it is passed into the upgrade, binded-account and
     * check-failed fragments.
     */
    protected boolean isForceUpgrade = false;   //账户是否需要强制升级

    /**
     * Declared but not registered or read anywhere in this class.
     */
    protected BroadcastReceiver mCheckReceiver;

    /**
     * Event codes sent by fragments to onEventHandler; the values are not contiguous, and a code
     * without a case falls to default and does nothing.
     */
    public static final int NOT_ACCOUNT_UPGRADE = 0;    //无需升级
    public static final int ACCOUNT_UPGRADE = 1;    //需要升级

    public static final int ACCOUNT_INFO_RIGHT = 3;  //账号信息没问题，但是校验没通过
    public static final int ACCOUNT_INFO_ERROR = 4;     //账号信息有问题，校验没通过
    public static final int CHANGE_AUTH_ALIPAY = 14;
    public static final int NOT_CHANGE_AUTH_ALIPAY = 13;
    public static final int MOBILE_AUTH_CHANGE_MOBILE = 20;
    public static final int MULTI_ACCOUNT_ENSURE_MOBILE = 17;
    public static final int NOT_SELECT_ONE = 12;
    public static final int MULTI_ACCOUNT_EMPLOYEE_CONFILICT = 18;
    public static final int MULTI_ACCOUNT_DISPLAY_ACCOUNT = 19;
    public static final int MOBILE_AUTH_SUCCESS = 10;   //手机号码跟淘宝的一致
    public static final int MOBILE_AUTH_FAILED = 11;   //手机号码跟淘宝的不一致需要修改
    public static final int MOBILE_ALREADLY_EXIST_ACCOUNT = 16;   //手机号已经绑定了其他帐号
    public static final int UPDATE_MOBILE_SUCCESS = 15;
    public static final int NEW_MOBILE = 7;
    public static final int GRAB_MOBILE = 8;
    public static final int CONTINUE_LOGIN = 6;   //继续登录
    public static final int CHECK_ALIPAY = 5;   //校验支付宝认证信息
    public static final int CHECK_IDINFO = 9;   //验证身份信息

    /**
     * Static so a value survives from one fragment step to the next: written by the
     * ACCOUNT_INFO_ERROR branch and by mobileCheck, read when the upgrade-success fragment is
     * created. Being static, it is shared by all instances and outlives this activity.
     */
    public static String mobileAuthFragment_mobile;
    /**
     * Read but never assigned in this class; whatever it holds when MOBILE_ALREADLY_EXIST_ACCOUNT
     * arrives is passed straight to BindedAccountFragment.
     */
    public static CnMobileOtherOwner bindedAccountFragment_CnMobileOtherOwner;
    /**
     * Read but never assigned in this class; its value when MULTI_ACCOUNT_DISPLAY_ACCOUNT arrives
     * goes straight to AlipayBindedFragment.
     */
    public static CnAccountsInfo multiAccountFragment_CnAccountsInfo;

//路由接口返回状态

    private static final String verifyFailed = "verifyFailed";//核身失败
    /**
     * Each of these strings is both sent by updateAccountStatus and compared in its success
     * callback to choose the failure screen, for example noBindMobile leads to CheckFailedFragment
     * state 3.
     */
    private static final String noCheckAccount = "noCheckAccount";//没有认证账号
    private static final String mobileVerifyFailed = "mobileVerifyFailed";//手机号不一致
    private static final String noBindMobile = "noBindMobile";//没绑定手机号


//查询员工接口返回接口

    ////需要确认手机号码
    private static final String MOBILE_ENSURE = "MOBILE_ENSURE";
    ////登陆淘宝账号名称与阿里员工账户不一致
    private static final String EMP_ALIPAY_AUTH_DIFF = "EMP_ALIPAY_AUTH_DIFF";
    ////当前操作人为BUC员工身份
    private static final String BUC_EMPLOYEE = "BUC_EMPLOYEE";
    ////没有绑定过其他支付宝账号
    private static final String BIND_ALIPAY = "BIND_ALIPAY";
    ////支付宝认证为新支付宝账号
    private static final String CREATE_ACCOUNT = "CREATE_ACCOUNT";
    ////推荐使用当前账号
    private static final String DISPLAY_ACCOUNTINFO = "DISPLAY_ACCOUNTINFO";
    ////员工账号与淘宝账号id冲突
    private static final String EMPLOYEE_CONFILICT = "EMPLOYEE_CONFILICT";
    ////修改支付宝
    private static final String CHANGE_ALIPAY = "CHANGE_ALIPAY";

    //是否强制升级
    private static final String NEDD_UPGRADE = "needUpgrade";
    /**
     * Only needUpgrade and forceUpgrade are acted on; notUpgrade, null or any other value leaves
     * the frame empty once the progress dialog is dismissed.
     */
    private static final String FORCE_UPGRADE = "forceUpgrade";
    private static final String NOT_UPGRADE = "notUpgrade";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutContent() {
        // The layout must contain cnloginsdk_account_upgrade_content_frame, the container
        // addFragment replaces into.
        return R.layout.cnloginsdk_acitviy_account_upgrade;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TBSdkLog.d(TAG, "initViews");
        // Must be set before getAccountUpgradeStatus below, because its success callback adds a
        // fragment through this manager.
        mFragmentManager = getSupportFragmentManager();
        contentFrame = (FrameLayout) findViewById(R.id.cnloginsdk_account_upgrade_content_frame);
        //进来后首先调用API，返回账号升级状态
        getAccountUpgradeStatus();
    }

    /**
     * 获取账号升级状态
     */
    private void getAccountUpgradeStatus() {
        // The progress dialog is dismissed in both the success and failure callbacks.
        showProgress("");
        TBSdkLog.d(TAG, "getAccountUpgradeStatus");
        MtopCNRequest.getAccountUpgradeStrategy(this, CNSessionManager.getInstance().getCnSid(),
            new CNCommonCallBack<CnAccountUpgradeStrategyDTO>() {
                @Override
                public void onSuccess(CnAccountUpgradeStrategyDTO object) {
                    TBSdkLog.d(TAG, "isMainThread =" + (Looper.myLooper() == Looper.getMainLooper()));
                    dismissProgressDialog();
                    mCnAccountUpgradeData = object;
                    // A null body is ignored, leaving the activity with no fragment shown.
                    if (mCnAccountUpgradeData != null) {
                        if (NEDD_UPGRADE.equals(mCnAccountUpgradeData.getIsNeedUpgrade())) {
                            //可选升级
                            isForceUpgrade = false;
                            // Both branches build the same upgrade fragment; the flag is stored
                            // first so later steps and notAccountUpgrade see the same mode the
                            // fragment was created with.
                            createAccountUpgradeFragment(false);
                        } else if (FORCE_UPGRADE.equals(mCnAccountUpgradeData.getIsNeedUpgrade())) {
                            //强制升级
                            isForceUpgrade = true;
                            createAccountUpgradeFragment(true);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissProgressDialog();
                    // Failure is only logged; no fragment is added and no retry is offered.
                    TBSdkLog.e(TAG, "errorCode=" + code + ":errorMessage=" + msg);
                }
            });
    }

    /**
     * 创建账户升级Fragment
     *
     * @param isForceUpgrade 是否强制升级
     */
    private void createAccountUpgradeFragment(boolean isForceUpgrade) {
        // Built as a local, so mCurrentFragment is not updated for this screen.
        AccountUpgradeFragment accountUpgradeFragment = AccountUpgradeFragment.newInstance(isForceUpgrade);
        accountUpgradeFragment.setFragmentListener(this);
        addFragment(accountUpgradeFragment, mCurrentFragmentTag);
    }

    /**
     * 创建绑定其他账号的Fragment
     */
    private void createBindedAccountFragment(CnMobileOtherOwner object, boolean isForceUpgrade) {
        BindedAccountFragment bindedAccountFragment = BindedAccountFragment.newInstance(object, isForceUpgrade);
        bindedAccountFragment.setFragmentListener(this);
        addFragment(bindedAccountFragment, mCurrentFragmentTag);
    }

    /**
     * 创建绑定存在帐号的Fragment
     */
    private void createExistAccountFragment(CnAccountUpgradeStrategyDTO cnAccountUpgradeData) {
        ExistAccountFragment existAccountFragment = ExistAccountFragment.newInstance(cnAccountUpgradeData);
        existAccountFragment.setFragmentListener(this);
        addFragment(existAccountFragment, mCurrentFragmentTag);
    }

    /**
     * 创建手机号认证的Fragment
     */
    private void createMobileAuthFragment(String mobile, boolean isChangeMobile, boolean isShowLoding) {
        MobileAuthFragment mobileAuthFragment = MobileAuthFragment.newInstance(mobile, isChangeMobile, isShowLoding);
        mobileAuthFragment.setFragmentListener(this);
        addFragment(mobileAuthFragment, mCurrentFragmentTag);
    }

    /**
     * 创建新手机号码的Fragment
     */
    private void createNewMobileFragment(String mobile) {
        mCurrentFragment = NewMobileFragment.newInstance(mobile);
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }


    /**
     * 创建绑定支付宝帐号的Fragment
     */
    private void createBindAlipayFragment() {
        mCurrentFragment = BindAlipayFragment.newInstance();
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 创建账号核身失败界面
     */
    private void createCheckFailFragment(int errorState, boolean isForceUpgrade) {
        mCurrentFragment = CheckFailedFragment.newInstance(errorState, isForceUpgrade);
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 创建推荐帐号的Fragment
     */
    private void createMultiAccountFragment(ArrayList<CnAccountsInfo> cnAccountsInfo) {
        mCurrentFragment = MultiAccountFragment.newInstance(cnAccountsInfo);
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 创建核验身份信息的Fragment
     */
    private void createCheckIdInfoFragment() {
        mCurrentFragment = CheckIdInfoFragment.newInstance();
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 创建显示帐号置灰的Fragment
     */
    private void createAlipayBindedFragment(CnAccountsInfo cnAccountsInfo) {
        mCurrentFragment = AlipayBindedFragment.newInstance(cnAccountsInfo);
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 创建账户升级成功界面
     */
    private void createAccountUpgradeSuccessFragment(String mobile) {
        mCurrentFragment = AccountUpgradeSuccessFragment.newInstance(mobile);
        mCurrentFragment.setFragmentListener(this);
        addFragment(mCurrentFragment, mCurrentFragmentTag);
    }

    /**
     * 添加Fragment
     *
     * @param fragment
     * @param tag
     */
    private void addFragment(Fragment fragment, String tag) {
        // Network and SNS callbacks can arrive after finish(), for example once notAccountUpgrade
        // has run; any fragment change is dropped then.
        if (isFinishing()) {
            return;
        }
        // replace without addToBackStack means each step discards the previous one, so back press
        // leaves the activity instead of returning a step. commitAllowingStateLoss lets a callback
        // that arrives after onSaveInstanceState commit without throwing, at the cost that the
        // change can be lost if the state is restored.
        mFragmentManager.beginTransaction().replace(R.id.cnloginsdk_account_upgrade_content_frame, fragment, tag).commitAllowingStateLoss();
        mCurrentFragmentTag = tag;
    }

    @Override
    public void onEventHandler(int eventType) {
        TBSdkLog.d(TAG, "eventType:" + eventType);
        // Several events share a next step: CONTINUE_LOGIN and NOT_ACCOUNT_UPGRADE both end
        // through notAccountUpgrade, NEW_MOBILE and MOBILE_AUTH_CHANGE_MOBILE both open an empty
        // new-mobile screen, and both Alipay choices plus MULTI_ACCOUNT_ENSURE_MOBILE run
        // mobileCheck.
        switch (eventType) {
            case NOT_ACCOUNT_UPGRADE:   //不需要账号升级
                notAccountUpgrade();
                break;
            case ACCOUNT_UPGRADE:
                // 账号升级
                accountUpgrade();
                break;
            case ACCOUNT_INFO_RIGHT:
                // pn账号信息没问题，但是校验没通过
                continueCheck();
                break;
            // getVerify true sends the user straight to Alipay re-authorization; otherwise the
            // stored mobile decides: null reports noBindMobile to the server, leading to state 3,
            // and a value opens mobile verification with isChangeMobile false and loading true.
            case ACCOUNT_INFO_ERROR:
                // pn账号信息有问题，校验没通过
                if (mCnAccountUpgradeData.getVerify()) {
                    // 需要更换支付宝认证信息
                    changeBindAlipay();
                } else {
                    // 校验手机号
                    if (mCnAccountUpgradeData.getMobile() == null) {
                        //没有绑定手机号码
                        updateAccountStatus(noBindMobile);
                    } else {
                        // Kept statically so the later success screen, reached via
                        // UPDATE_MOBILE_SUCCESS or changeBindAlipay, can display it.
                        mobileAuthFragment_mobile = mCnAccountUpgradeData.getMobile();
                        //需要验证手机号码
                        createMobileAuthFragment(mCnAccountUpgradeData.getMobile(), false, true);
                    }
                }
                break;
            case CHECK_ALIPAY:
                authAlipay();
                break;
            case CONTINUE_LOGIN:
                notAccountUpgrade();
                break;
            case NEW_MOBILE:
                // 输入新手机号码
                createNewMobileFragment(null);
                break;
            case CHECK_IDINFO:
                checkIVInfo();
                break;
            case MOBILE_AUTH_SUCCESS:
                // 手机核身成功
                changeBindAlipay();
                break;
            case MOBILE_AUTH_FAILED:
                // 手机核身不一致
                updateAccountStatus(mobileVerifyFailed);
                break;
            case NOT_SELECT_ONE:
                updateAccountStatus(noCheckAccount);
                break;
            case NOT_CHANGE_AUTH_ALIPAY:
                // 不更换认证支付信息
                mobileCheck();
                break;
            case CHANGE_AUTH_ALIPAY:
                // 更换认证支付信息
                mobileCheck();
                break;
            case UPDATE_MOBILE_SUCCESS:
                // Uses the mobile last stored by the ACCOUNT_INFO_ERROR branch or mobileCheck;
                // null if neither has run in this process.
                createAccountUpgradeSuccessFragment(mobileAuthFragment_mobile);
                break;
            case MOBILE_ALREADLY_EXIST_ACCOUNT:
                createBindedAccountFragment(bindedAccountFragment_CnMobileOtherOwner, isForceUpgrade);
                break;
            case MULTI_ACCOUNT_ENSURE_MOBILE:
                mobileCheck();
                break;
            case MULTI_ACCOUNT_EMPLOYEE_CONFILICT:
                // Same failure state 9 that handlerStatus shows for EMPLOYEE_CONFILICT.
                createCheckFailFragment(9, isForceUpgrade);
                break;
            case MULTI_ACCOUNT_DISPLAY_ACCOUNT:
                // 将服务端返回的可绑定的帐号进行展示
                createAlipayBindedFragment(multiAccountFragment_CnAccountsInfo);
                break;
            case MOBILE_AUTH_CHANGE_MOBILE:
                // 更换新的手机号码
                createNewMobileFragment(null);
                break;
            default:
                break;
        }
    }

    //账号升级
    private void accountUpgrade() {
        // Checks run in order: missing account id, then missing identity id, both open the
        // bind-Alipay screen; then the employee flag gives state 7; anything else shows the
        // existing-account screen. getBucEmployee is checked for null before unboxing so a missing
        // flag falls through instead of throwing.
        if (mCnAccountUpgradeData == null) return;
        if (mCnAccountUpgradeData.getAccountId() == null) {
            //重新认证支支付宝
            createBindAlipayFragment();
        } else if (mCnAccountUpgradeData.getIndentityId() == null) {
            createBindAlipayFragment();
        } else if (mCnAccountUpgradeData.getBucEmployee() != null && mCnAccountUpgradeData.getBucEmployee()) {
            createCheckFailFragment(7, isForceUpgrade);
        } else {
            //主帐号已经绑定支付宝
            createExistAccountFragment(mCnAccountUpgradeData);
        }
    }

    /**
     * 不需要账号升级
     */
    private void notAccountUpgrade() {
        // In forced mode the user is logged out with null callbacks and this method does not
        // finish the activity; otherwise the activity finishes first and the success callback is
        // fired after.
        if (isForceUpgrade) {
            CNSDKConfig.logout(CNSessionManager.getInstance().getContext(), null, null);
        } else {
            finish();
            CNSDKConfig.loginSuccessCallback();
        }
    }

    /**
     * 授权支付宝认证
     */
    private void authAlipay() {
        showProgress("");
        // Progress is dismissed in each of the three listener callbacks; only onSucceed with a
        // non-null account continues the flow.
        SNSAuth.auth(SNSPlatform.PLATFORM_ALIPAY3, this, new SNSSignInListener() {

            @Override
            public void onSucceed(SNSSignInAccount signInAccount) {
                dismissProgressDialog();
                if (signInAccount != null) {
                    // The SNS token is what checkAlipayAuth sends to the server, even though that
                    // method names its parameter accountId.
                    String authcode = signInAccount.token;
                    TBSdkLog.d(TAG, "authCode:" + authcode);
                    checkAlipayAuth(authcode);
                }
            }

            @Override
            public void onCancel(String snsType) {
                // Cancel and error only toast; the current fragment stays, so the user can start
                // authorization again from it.
                TBSdkLog.d(TAG, "onCancel snsType:" + snsType);
                dismissProgressDialog();
                String alipayAuthCancel = getResources().getString(R.string.cnloginsdk_alipay_auth_cancel);
                Toast.makeText(AccountUpgradeActivity.this, alipayAuthCancel, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String snsType, int errorCode, String errorMsg) {
                TBSdkLog.d(TAG, "onError snsType:" + snsType + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                dismissProgressDialog();
                String alipayAuthFailed = getResources().getString(R.string.cnloginsdk_alipay_auth_failed);
                Toast.makeText(AccountUpgradeActivity.this, alipayAuthFailed, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 验证支付宝认证信息
     */
    private void checkAlipayAuth(String accountId) {
        showProgress("");
        MtopCNRequest.getCheckAlipayAuth(accountId,
            new CNCommonCallBack<CnAlipayAuthDTO>() {
                @Override
                public void onSuccess(final CnAlipayAuthDTO object) {
                    dismissProgressDialog();
                    // A null body ends the step silently after the dialog is dismissed.
                    if (object == null) {
                        return;
                    }
                    TBSdkLog.d(TAG, "status==" + object.getStatus());
                    // The two fixed statuses are tested before the name comparison, so
                    // EMP_ALIPAY_AUTH_DIFF gives state 6 and BUC_EMPLOYEE gives state 7 even when
                    // the names match.
                    if (EMP_ALIPAY_AUTH_DIFF.equals(object.getStatus())) {
                        //淘宝账号认证信息与阿里员工账户不一致
                        createCheckFailFragment(6, isForceUpgrade);
                    } else if (BUC_EMPLOYEE.equals(object.getStatus())) {
                        //当前账号为BUC账号
                        createCheckFailFragment(7, isForceUpgrade);
                    } else if (object.getEmployeeName() != null && object.getEmployeeName().equals(object.getRealName())) {
                        //阿里员工账号与真实姓名一致
                        handlerStatus(object);
                    } else {
                        //阿里员工账号与真实姓名不一致时弹窗提示
                        String tip = getResources().getString(R.string.cnloginsdk_detect_real_name_inconsistent);
                        // Reached when the employee name is null or differs from the real name;
                        // both names are handed to the dialog for display.
                        String aliWorkNumber = object.getEmployeeName();
                        String alipayName = object.getRealName();
                        String cannel = getResources().getString(R.string.cnloginsdk_logout);
                        String ok = getResources().getString(R.string.cnloginsdk_login_immediately);
                        // In forced mode the second button carries the logout text, matching
                        // notAccountUpgrade, which logs out when forced; otherwise it carries the
                        // login-immediately text and leads to success.
                        if (isForceUpgrade) {
                            ok = cannel;
                        }
                        String content = getResources().getString(R.string.cnloginsdk_account_upgrade_tip);
                        String forwardUpgrade = getResources().getString(R.string.cnloginsdk_contuine_upgrade);
                        DialogUtil dialogUtil = new DialogUtil(AccountUpgradeActivity.this);
                        // The first listener continues to handlerStatus with the same DTO, which
                        // is why the parameter is final; the second ends the flow through
                        // notAccountUpgrade.
                        dialogUtil.showAlertChcekDialog(content, tip, forwardUpgrade, ok, aliWorkNumber, alipayName, false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handlerStatus(object);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notAccountUpgrade();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    TBSdkLog.d(TAG, "checkAlipayAuth errorCode:" + errorCode + " errorMsg:" + errorMessage);
                    // Failure only logs; the user gets no message and stays on the current screen.
                    dismissProgressDialog();
                }
            });
    }

    /**
     * Maps the auth-check status to the next step: MOBILE_ENSURE, CREATE_ACCOUNT and BIND_ALIPAY
     * all run mobileCheck, CHANGE_ALIPAY shows a single account, DISPLAY_ACCOUNTINFO shows the
     * account list, and EMPLOYEE_CONFILICT shows state 9. Any other status, including null, does
     * nothing.
     */
    private void handlerStatus(CnAlipayAuthDTO cnAlipayAuthDTO) {
        if (MOBILE_ENSURE.equals(cnAlipayAuthDTO.getStatus())) {
            //需要确认手机号码
            mobileCheck();
        } else if (CREATE_ACCOUNT.equals(cnAlipayAuthDTO.getStatus())) {
            //新账户
            mobileCheck();
        } else if (BIND_ALIPAY.equals(cnAlipayAuthDTO.getStatus())) {
            // 帐号没有绑定支付宝
            mobileCheck();
        } else if (CHANGE_ALIPAY.equals(cnAlipayAuthDTO.getStatus())) {
            //支付宝切换
            if (cnAlipayAuthDTO.getAccountsInfo() != null) {
                // Only the first entry of the returned account list is shown.
                createAlipayBindedFragment(cnAlipayAuthDTO.getAccountsInfo().get(0));
            }
        } else if (DISPLAY_ACCOUNTINFO.equals(cnAlipayAuthDTO.getStatus())) {
            //引导到推荐帐号页面
            createMultiAccountFragment(cnAlipayAuthDTO.getAccountsInfo());
        } else if (EMPLOYEE_CONFILICT.equals(cnAlipayAuthDTO.getStatus())) {
            //员工账号与淘宝账号冲突
            createCheckFailFragment(9, isForceUpgrade);
        }
    }

    /**
     * 校验身份信息
     */
    private void checkIVInfo() {
        if (mCnAccountUpgradeData == null) return;
        String accountId = mCnAccountUpgradeData.getAccountId();
        showProgress("");
        // The server receives the account id, the scene string and a redirect scheme; the returned
        // URL is opened in a web view for result, and the outcome comes back through
        // onActivityResult.
        MtopCNRequest.getIVerifyToken(accountId, "h5_employee_upgrade_verify_check", "cnloginsdk://",
            new CNCommonCallBack<String>() {
                @Override
                public void onSuccess(String url) {
                    dismissProgressDialog();
                    if (url != null) {
                        UrlParam urlParam = new UrlParam();
                        urlParam.url = url;
                        // Must equal the request code onActivityResult checks before reading the
                        // verification token.
                        urlParam.requestCode = 100;
                        ServiceFactory.getService(NavigatorService.class).startWebViewForResult(AccountUpgradeActivity.this, urlParam);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    dismissProgressDialog();
                    // Failure shows the server message; a null URL on success is ignored without a
                    // message.
                    ToastUtil.Show2UI(AccountUpgradeActivity.this, errorMessage);
                }
            });
    }

    /**
     * Applies the same null guard as checkIVInfo and then delegates to it.
     */
    private void continueCheck() {
        if (mCnAccountUpgradeData == null) return;
        checkIVInfo();
    }

    /**
     * 校验手机号
     */
    private void mobileCheck() {
        showProgress("");
        // Each step that reaches this call, whether from an event, handlerStatus or checkNameSame,
        // ends in either the new-mobile or the mobile-auth screen.
        MtopCNRequest.getMobileCheck(new CNCommonCallBack<CnMobileCheck>() {
            @Override
            public void onSuccess(CnMobileCheck cnMobileCheck) {
                dismissProgressDialog();
                if (cnMobileCheck == null) {
                    return;
                }
                // Stored before the branch, so a null mobile also clears the static value that the
                // success screen later reads.
                mobileAuthFragment_mobile = cnMobileCheck.getMobile();
                if (cnMobileCheck.getMobile() == null) {
                    //输入新的手机号码
                    createNewMobileFragment(cnMobileCheck.getSecurityMobile());
                } else {
                    //需要验证手机号码
                    createMobileAuthFragment(cnMobileCheck.getMobile(), true, false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                TBSdkLog.d(TAG, "getMobileCheck errorCode:" + errorCode + " errorMsg:" + errorMessage);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 账号没通过验证后的状态更新
     */
    private void updateAccountStatus(final String status) {
        // No progress dialog is shown for this request. On success the sent status picks the
        // failure state: noCheckAccount gives 8, verifyFailed 1, mobileVerifyFailed 4 and
        // noBindMobile 3; on failure the server message is toasted and no screen changes.
        MtopCNRequest.updateAccountStatus(status, new CNCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                if (noCheckAccount.equals(status)) {
                    // 没有认证支付宝帐号
                    createCheckFailFragment(8, isForceUpgrade);
                } else if (verifyFailed.equals(status)) {
                    // 校验身份信息失败
                    createCheckFailFragment(1, isForceUpgrade);
                } else if (mobileVerifyFailed.equals(status)) {
                    createCheckFailFragment(4, isForceUpgrade);
                } else if (noBindMobile.equals(status)) {
                    createCheckFailFragment(3, isForceUpgrade);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                TBSdkLog.d(TAG, "updateAccountStatus errorCode:" + errorCode + " errorMsg:" + errorMessage);
                ToastUtil.Show2UI(AccountUpgradeActivity.this, errorMessage);
            }
        });
    }

    /**
     * 校验帐号失败，更换支付宝认证信息
     */
    private void changeBindAlipay() {
        showProgress("");
        // Two steps in sequence: SNS authorization yields a token, then the bind request sends it;
        // a second progress dialog covers the bind request after the first is dismissed.
        SNSAuth.auth(SNSPlatform.PLATFORM_ALIPAY3, this, new SNSSignInListener() {

            @Override
            public void onSucceed(SNSSignInAccount signInAccount) {
                dismissProgressDialog();
                if (signInAccount != null) {
                    String authcode = signInAccount.token;
                    TBSdkLog.d(TAG, "authCode:" + authcode);
                    showProgress("");
                    MtopCNRequest.changeBindAlipay(authcode,
                        new CNCommonCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                dismissProgressDialog();
                                // The success screen shows the statically stored mobile, which may
                                // be null if no earlier step stored one.
                                createAccountUpgradeSuccessFragment(mobileAuthFragment_mobile);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                dismissProgressDialog();
                                TBSdkLog.d(TAG, "changeBindAlipay errorCode:" + errorCode + " errorMsg:" + errorMessage);
                                // Error 3605 and every code other than 203009 both show failure
                                // state 2; only 203009 keeps the current screen and shows the
                                // server message as a long toast.
                                if (errorCode == 3605) {
                                    createCheckFailFragment(2, isForceUpgrade);
                                } else if (errorCode == 203009) {
                                    Toast.makeText(AccountUpgradeActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                } else {
                                    createCheckFailFragment(2, isForceUpgrade);
                                }
                            }
                        });
                }
            }

            @Override
            public void onCancel(String snsType) {
                TBSdkLog.d(TAG, "onCancel snsType:" + snsType);
                dismissProgressDialog();
                String alipayAuthCancel = getResources().getString(R.string.cnloginsdk_alipay_auth_cancel);
                Toast.makeText(AccountUpgradeActivity.this, alipayAuthCancel, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String snsType, int errorCode, String errorMsg) {
                TBSdkLog.d(TAG, "onError snsType:" + snsType + " errorCode:" + errorCode + " errorMsg:" + errorMsg);
                dismissProgressDialog();
                String showText = getResources().getString(R.string.cnloginsdk_alipay_auth_failed);
                Toast.makeText(AccountUpgradeActivity.this, showText, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TBSdkLog.d(TAG, "onActivityResult requestCode" + requestCode);
        TBSdkLog.d(TAG, "resultCode" + resultCode);
        // Only the web-view result launched by checkIVInfo (request code 100) with result code 258
        // is handled here, and a null intent then does nothing; any other result goes to the
        // current fragment if it is visible.
        if (requestCode == 100 && resultCode == 258) {
            if (data != null) {
                String ivToken = data.getStringExtra("havana_iv_token");
                // A missing token is reported as verifyFailed, which leads to failure state 1.
                if (ivToken == null) {
                    // 获取ivToken失败
                    updateAccountStatus(verifyFailed);
                } else {
                    CheckIVTokenVerify(ivToken);
                }
            }
        } else if (mCurrentFragment != null && mCurrentFragment.isVisible()) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends the account id, the same scene string used in checkIVInfo and the token; success
     * continues to checkNameSame, failure toasts the server message. With no strategy loaded
     * nothing is sent.
     */
    private void CheckIVTokenVerify(String ivToken) {
        if (mCnAccountUpgradeData == null) return;
        MtopCNRequest.CheckIVTokenVerify(mCnAccountUpgradeData.getAccountId(),
            "h5_employee_upgrade_verify_check", ivToken, new CNCommonCallBack<String>() {
                @Override
                public void onSuccess(String obj) {
                    // 身份校验后，校验员工帐号名与淘宝帐号名是否一致
                    checkNameSame();
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.Show2UI(AccountUpgradeActivity.this, msg);
                }
            });
    }

    /**
     * A null response, a null employee name or two different names all count as a mismatch and
     * open the confirmation dialog, whose first button runs mobileCheck and second ends through
     * notAccountUpgrade; matching names run mobileCheck directly, so continuing and matching reach
     * the same step.
     */
    private void checkNameSame() {
        MtopCNRequest.checkUpgradeNameSame(new CNCommonCallBack<CnCheckNameSame>() {
            @Override
            public void onSuccess(CnCheckNameSame cnCheckNameSame) {
                if (cnCheckNameSame == null || cnCheckNameSame.getEmployeeAccountName() == null
                    || !cnCheckNameSame.getEmployeeAccountName().equals(cnCheckNameSame.getPersonalAccountName())) {
                    String tip = getResources().getString(R.string.cnloginsdk_detect_real_name_inconsistent);
                    // These empty defaults reach the dialog only when the response itself is null;
                    // otherwise the response values, possibly null, replace them.
                    String employee = "";//工号实名
                    String taobao = "";//淘宝实名
                    if (cnCheckNameSame != null) {
                        employee = cnCheckNameSame.getEmployeeAccountName();
                        taobao = cnCheckNameSame.getPersonalAccountName();
                    }

                    //不一致则弹窗提示
                    String cannel = getResources().getString(R.string.cnloginsdk_logout);
                    String ok = getResources().getString(R.string.cnloginsdk_login_immediately);
                    // Same button-label rule as in checkAlipayAuth: in forced mode the second
                    // button shows the logout text.
                    if (isForceUpgrade) {
                        ok = cannel;
                    }
                    String content = getResources().getString(R.string.cnloginsdk_account_upgrade_tip);
                    String forwardUpgrade = getResources().getString(R.string.cnloginsdk_contuine_upgrade);
                    DialogUtil dialogUtil = new DialogUtil(AccountUpgradeActivity.this);
                    dialogUtil.showAlertChcekDialog(content, tip, forwardUpgrade, ok, employee, taobao, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mobileCheck();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notAccountUpgrade();
                        }
                    });
                } else {
                    //一致则重新调用校验手机号接口
                    mobileCheck();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                ToastUtil.Show2UI(AccountUpgradeActivity.this, errorMessage);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Because no step is placed on the back stack, the super call leaves the activity, and the
        // cancel callback then fires whichever step the user was on.
        super.onBackPressed();
        CNSDKConfig.loginFailureCallback(CNConstants.LOGIN_CANCEL_CODE, "取消登录");
    }
}
