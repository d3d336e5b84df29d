/*
 * Keeps one process-wide record of whether the logged-in account has a real Taobao account bound,
 * and uses it to gate actions and rewrite links. checkIsBind queries the login SDK and stores the
 * result in mBindStatus. checkWithAction builds on it to run an action or to offer a dialog that
 * opens the bind web page and reports the visit through an mtop call. convertUrlByTbSsoRedirect
 * reads the same state, so links are wrapped in the SSO redirect only after a check or a
 * bind-success broadcast has set hasBind. The singleton's constructor registers a local receiver
 * that sets hasBind once binding succeeds.
 */
package com.milavan.cs.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.Action;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

public class TaoBaoBindHelper {
    /**
     * Bind pages for the pre-release and online environments; getBindUrlByEnv chooses between
     * them.
     */
    public static final String USER_BIND_URL_PRE = "https://pre-account.courier.example/taobao/bind?bindAccountType=1&closePage=true";
    public static final String USER_BIND_URL_ONLINE = "https://account.courier.example/taobao/bind?bindAccountType=1&closePage=true";
    /**
     * Prefixes to which convertUrlByTbSsoRedirect appends the URL-encoded target as the
     * redirectURL value.
     */
    private static final String TB_SSO_REDIRECT_PREFIX_PRE = "https://pre-login.courier.example/tbSso.htm?isQTb=false&targetAccount=personal&redirectURL=";
    private static final String TB_SSO_REDIRECT_PREFIX_ONLINE = "https://login.courier.example/tbSso.htm?isQTb=false&targetAccount=personal&redirectURL=";
    private static TaoBaoBindHelper instance;
    /**
     * Last known result. It starts as notCheck, so SSO rewriting stays off until checkIsBind or
     * the bind-success broadcast changes it.
     */
    private BindStatus mBindStatus = BindStatus.notCheck;

    /**
     * virtualBind means the server reports a binding flagged virtual; it is handled like notBind
     * but gets a rebind message.
     */
    public enum BindStatus {
        hasBind, notBind, notCheck, checkFailed, virtualBind
    }

    private TaoBaoBindHelper() {
        initLocalbroadcast();
    }

    /**
     * Synchronized so that only one instance is built, which matters because construction
     * registers the broadcast receiver.
     */
    public synchronized static TaoBaoBindHelper getInstance() {
        if (instance == null) {
            instance = new TaoBaoBindHelper();
        }
        return instance;
    }

    public void changeBindStatus(BindStatus newStatus) {
        mBindStatus = newStatus;
    }

    /**
     * Maps the query result onto a status. A non-null tbId with virtual not TRUE gives hasBind,
     * virtual TRUE gives virtualBind, any other result (including a null DTO) gives notBind, and a
     * failure gives checkFailed. The status is stored before the callback runs, and callback may
     * be null.
     */
    public void checkIsBind(final Action<BindStatus> callback) {
        CNLoginManager.queryBindedTaobaoInfo(CnAccountBindTypeEnum.PERSONAL_ACCOUNT, new CNCommonCallBack<CnAccountBindInfoDTO>() {
            @Override
            public void onSuccess(CnAccountBindInfoDTO cnAccountBindInfoDTO) {
                // For example, a tbId with virtual null counts as bound, because only Boolean.TRUE
                // excludes it.
                if (cnAccountBindInfoDTO != null && cnAccountBindInfoDTO.getTbId() != null && !Boolean.TRUE.equals(cnAccountBindInfoDTO.getVirtual())) {
                    mBindStatus = BindStatus.hasBind;
                    if (callback != null) {
                        callback.onAction(mBindStatus);
                    }
                } else {
                    mBindStatus = BindStatus.notBind;
                    // Also reached when tbId is null and virtual is true, so a virtual flag
                    // overrides notBind here.
                    if (cnAccountBindInfoDTO != null && cnAccountBindInfoDTO.getVirtual() != null && cnAccountBindInfoDTO.getVirtual()) {
                        mBindStatus = BindStatus.virtualBind;
                    }
                    if (callback != null) {
                        callback.onAction(mBindStatus);
                    }
                }

            }

            @Override
            public void onFailure(int i, String s) {
                mBindStatus = BindStatus.checkFailed;
                if (callback != null) {
                    callback.onAction(mBindStatus);
                }

            }
        });
    }

    /**
     * Runs normalAction with a null argument only when the account is bound. For notBind or
     * virtualBind it shows the bind dialog if goBindIfNeed is set, and on checkFailed it does
     * nothing. activity must still be usable when the asynchronous check returns, because the
     * dialog is built on it.
     */
    public void checkWithAction(final Activity activity, final Action normalAction, boolean goBindIfNeed) {
        checkIsBind(new Action<BindStatus>() {
            @Override
            public void onAction(BindStatus bindStatus) {
                if (bindStatus == BindStatus.checkFailed) {
                } else if (bindStatus == BindStatus.hasBind) {
                    if (normalAction != null) {
                        normalAction.onAction(null);
                    }
                } else if (bindStatus == BindStatus.notBind || bindStatus == BindStatus.virtualBind) {
                    if (goBindIfNeed) {
                        showGoBindDialog(activity, bindStatus);
                    }
                }
            }
        });
    }

    /**
     * The positive button opens the environment-specific bind page in the login SDK's web view and
     * then reports the visit via markGoBind. The status itself changes only later, through the
     * bind-success broadcast.
     */
    private void showGoBindDialog(final Activity activity, BindStatus bindStatus) {
        String message = "该服务需要绑定您的淘宝账号,请绑定您的淘宝账号!";
        if (bindStatus == BindStatus.virtualBind) {
            message = "该服务需要您换绑自身的淘宝账号,请绑定您的淘宝账号!";
        }

        final CNDialog dialog = new CNDialog.Builder(activity).setMessage(message)
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.openUrl(activity, getBindUrlByEnv(), "淘宝帐号绑定");
                        markGoBind();
                        dialog.dismiss();
                    }
                }).setCancelable(true)
                .create();
        dialog.show();
    }

    /**
     * Sends an mtop request with no parameters to record that the user went to bind. The result is
     * only logged and does not affect mBindStatus.
     */
    private void markGoBind() {
        HashMap<String, String> params = new HashMap<>();
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.td.courier.family.courier.outaccount.taobao.save")
                .setVersion("1.0").setDataParam(params);
        CNMtopRequest request = builder.build();

        new CNMtopNetwork().requestData(request, OutDo.class, new ICNNetWorkResultListener<OutDo>() {
            @Override
            public void onSuccess(OutDo outDo) {
                Log.e("", " markGoBind success");
            }

            @Override
            public void onFail(String resultCode, String errorMessage, String errorCode) {
                Log.e("", " markGoBind fail");
            }
        });
    }


    /**
     * Returns rawUrl unchanged unless all of these hold: it is non-empty, the status is hasBind,
     * the close_sso switch is not "true", the host whitelist is non-empty, and the parsed host
     * matches a whitelist entry. When they all hold, the URL-encoded rawUrl is appended to the
     * environment's SSO prefix.
     */
    public String convertUrlByTbSsoRedirect(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        if (mBindStatus != BindStatus.hasBind) {
            return rawUrl;
        }

        String flag = OrangeConfig.getInstance().getConfig("mall_config", "close_sso", "false");
        if ("true".equals(flag)) {
            return rawUrl;
        }

        // Comma-separated host list from remote config; the default applies when the key is
        // absent. Entries are trimmed before matching.
        String redirectWhiteList = OrangeConfig.getInstance().getConfig("mall_config", "mall_tbsso_redirect_hosts", "m.taobao.com,item.taobao.com,taoquan.taobao.com");
        if (TextUtils.isEmpty(redirectWhiteList)) {
            return rawUrl;
        } else {
            String[] keys = redirectWhiteList.split(",");
            String host = null;
            // A parse failure, or a URL without a host such as a relative path, leaves the URL
            // unchanged.
            try {
                host = Uri.parse(rawUrl).getHost();
            } catch (Exception e) {
                host = null;
            }
            if (TextUtils.isEmpty(host)) {
                return rawUrl;
            }
            if (keys.length > 0) {
                for (String key : keys) {
                    // The first matching entry wins, and the remaining entries are not checked.
                    if (isHostMatched(host, key.trim())) {
                        String encodedRawUrl = null;
                        try {
                            // Encoding lets the whole target, including its own query string,
                            // travel as a single redirectURL parameter value.
                            encodedRawUrl = URLEncoder.encode(rawUrl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return getSSORedirectByEnv() + encodedRawUrl;
                    }
                }
            }
        }
        return rawUrl;
    }

    /**
     * Case-insensitive exact or subdomain match. Host "A.B.C" matches key "b.c" through the dot
     * suffix, but "ab.c" does not, because the dot is required. Empty keys, such as one from a
     * trailing comma, never match.
     */
    private static boolean isHostMatched(String host, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String h = host.toLowerCase();
        String k = key.toLowerCase();
        return h.equals(k) || h.endsWith("." + k);
    }

    /**
     * Returns the pre-release prefix only when the config service exists and reports a non-online
     * environment; a missing service falls back to online. getBindUrlByEnv follows the same rule.
     */
    public String getSSORedirectByEnv() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null && configService.evn != SDKEnv.ONLINE) {
            return TB_SSO_REDIRECT_PREFIX_PRE;
        } else {
            return TB_SSO_REDIRECT_PREFIX_ONLINE;
        }
    }

    public String getBindUrlByEnv() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null && configService.evn != SDKEnv.ONLINE) {
            return USER_BIND_URL_PRE;
        } else {
            return USER_BIND_URL_ONLINE;
        }
    }


    /**
     * Response type for markGoBind; its payload is never read.
     */
    private static class OutDo extends BaseOutDo {
        private Object data;

        @Override
        public Object getData() {
            return this.data;
        }
    }


    /**
     * On the bind-success action, sets hasBind on the singleton and then unregisters, so later
     * broadcasts in this process are not received.
     */
    BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CNLoginAction.CN_NOTIFY_TAOBAO_BIND_SUCCESS.name().equals(intent.getAction())) {
                TaoBaoBindHelper.getInstance().changeBindStatus(BindStatus.hasBind);
                unRegistBroadcast();
            }
        }
    };

    /**
     * Called only from the private constructor. Registration errors are swallowed, which leaves
     * status updates to checkIsBind alone.
     */
    private void initLocalbroadcast() {
        Context context = CourierSDK.instance().getApplicationContext();
        if (context != null && mLocalReceiver != null) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(CNLoginAction.CN_NOTIFY_TAOBAO_BIND_SUCCESS.name());
                LocalBroadcastManager.getInstance(context).registerReceiver(mLocalReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears mLocalReceiver after unregistering, so later calls skip the unregister step.
     */
    private void unRegistBroadcast() {
        Context context = CourierSDK.instance().getApplicationContext();
        if (context != null && mLocalReceiver != null) {
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mLocalReceiver);
                mLocalReceiver = null;
            }
        }
    }
}
