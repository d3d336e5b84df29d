package com.milavan.minisdk.provider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alipay.mobile.antui.utils.ToolUtils;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.milavan.minisdk.MiniConfig;

import java.util.ArrayList;
import java.util.List;

public class TinyInsideEnvProviderImpl implements H5EnvProvider {

    /**
     * App ids that checkAlipayNative, together with MiniConfig's ignore list, opens through an
     * external ACTION_VIEW intent; filled once in the static block.
     */
    private static final List<String> localIds ;

    static {
        localIds = new ArrayList<>();
        localIds.add("60000157");
        localIds.add("20000125");
        localIds.add("2021001151613508");
    }

    @Override
    public String getRpcUrl() {
        Application app = LauncherApplicationAgent.getInstance().getApplicationContext();
        // The launcher application context is used here rather than the application held by
        // MiniConfig.
        String rpcUrl = ReadSettingServerUrl.getInstance().getGWFURL(app);
        return rpcUrl;
    }

    @Override
    public String getLanguage() {
        // TextUtils.isEmpty also covers null, so a missing description falls back to en.
        if (!TextUtils.isEmpty(LocaleHelper.getInstance().getAlipayLocaleDes())) {
            // The literal "error" is treated like no locale; otherwise the description is appended
            // as is, e.g. "zh-Hans" gives " Language/zh-Hans" with its leading space.
            if (LocaleHelper.getInstance().getAlipayLocaleDes().equals("error")) {
                return  " Language/"
                        + "en";
            } else {
                return " Language/"
                        + LocaleHelper.getInstance().getAlipayLocaleDes();
            }
        } else {
            return " Language/"
                    + "en";
        }
    }

    @Override
    public boolean isConcaveScreen() {
        boolean concaveScreenSettings = false;
        // Any Throwable from ToolUtils leaves the default false.
        try {
            concaveScreenSettings = ToolUtils.isConcaveScreen(H5Utils.getContext());
        } catch (Throwable throwable) {
        }
        return concaveScreenSettings;
    }

    @Override
    public String getLoginId() {
        String loginId = null;
        // When getProvider returns null, the result stays null, so callers receive no login id.
        H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class
                .getName());
        if (null != loginProvider) {
            loginId = loginProvider.getLoginId();
        }
        return loginId;
    }

    @Override
    public String getmDid() {
        String mDid  =  DeviceInfo.getInstance().getmDid() ;
        return mDid ;
    }

    @Override
    public boolean goToSchemeService(String url) {
        // The url-only, url-with-extras and url-with-params forms pass a null Node and delegate to
        // the Node overloads below.
        return goToSchemeService(null, url);
    }

    @Override
    public boolean goToSchemeService(String url, String replay, String appId) {
        return goToSchemeService(null, url, replay, appId);
    }

    @Override
    public boolean goToSchemeService(String url, Bundle h5Params) {
        return goToSchemeService(null, url, h5Params);
    }

    @Override
    public boolean goToSchemeService(Node node, String url) {
        // The prefix test runs first, so null or empty urls and other schemes return false without
        // being parsed.
        if (TextUtils.isEmpty(url) || !url.startsWith("alipay")) {
            return false;
        } else {
            Uri uri = H5UrlHelper.parseUrl(url);
            if (url.startsWith("alipaym://")) {
                return false;
            } else {
                H5AppProxyUtil.goToSchemeService(node, uri);
                return true;
            }
        }
    }

    @Override
    public boolean goToSchemeService(Node node, String url, String replay, String appId) {
        // replay and appId are ignored; routing depends on the url alone.
        return goToSchemeService(node,url);
    }

    @Override
    public boolean goToSchemeService(Node node, String url, Bundle h5Params) {
        if (TextUtils.isEmpty(url) || !url.startsWith("alipay")) {
            return false;
        } else {
            if (url.startsWith("alipaym://")) {
                return false;
            }
            // Without params the two-argument path is taken, which never consults
            // checkAlipayNative.
            if (null == h5Params) {
                return goToSchemeService(node,url);
            } else {
                // The url is parsed once, and checkAlipayNative on the next line may handle it
                // externally and end the call with true before any bundle is built.
                Uri uri = H5UrlHelper.parseUrl(url);
                // 指定的 appId 交给外部支付宝应用打开
                if (checkAlipayNative(uri)) return true;
                boolean isOriginStartFromExternal = H5Utils.getBoolean(h5Params, "isOriginStartFromExternal", false);
                // The fresh bundle carries only isOriginStartFromExternal (default false), url,
                // and the share token and source package when they are non-empty; other keys in
                // h5Params are dropped.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOriginStartFromExternal", isOriginStartFromExternal);
                bundle.putString("url", H5Utils.getString(h5Params, "url"));
                if (!TextUtils.isEmpty(H5Utils.getString(h5Params, "sceneparams_sharetoken"))) {
                    bundle.putString("sceneparams_sharetoken", H5Utils.getString(h5Params, "sceneparams_sharetoken"));
                }
                if (!TextUtils.isEmpty(H5Utils.getString(h5Params, "sourcePackageName"))) {
                    bundle.putString("sourcePackageName", H5Utils.getString(h5Params, "sourcePackageName"));
                }
                H5AppProxyUtil.goToSchemeService(node,uri, bundle);
                return true;
            }
        }
    }

    /**
     * Returns true when the uri's appId is in the combined id list and an application exists; the
     * intent is then started if some activity resolves it, otherwise a toast is posted. Returns
     * false for other appIds, a null application, or any Throwable, which also posts the toast.
     */
    private boolean checkAlipayNative(Uri uri) {
        String appId = uri.getQueryParameter("appId");
        List<String> ignoreAlipayIds = MiniConfig.getInstance().getIgnoreAlipayIds();
        // A null configured list is replaced by an empty one, so localIds alone still apply.
        if(ignoreAlipayIds == null){
            ignoreAlipayIds = new ArrayList<>();
        }
        ignoreAlipayIds.addAll(localIds);
        // A missing or empty appId query parameter never matches.
        if (!TextUtils.isEmpty(appId) && ignoreAlipayIds.contains(appId)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // NEW_TASK is required because the intent is started from an application context,
                // not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = MiniConfig.getInstance().getApplication();
                if (null != context) {
                    // An empty or null result means no installed activity handles the uri.
                    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (list == null || list.size() == 0) {
                        // Posting to the main looper lets the toast show regardless of the calling
                        // thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The application is fetched again when the runnable runs, and the
                                // toast is skipped if it is null by then.
                                Application context = MiniConfig.getInstance().getApplication();
                                if (null != context) {
                                    Toast.makeText(context, "您尚未安装支付宝", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }   else {
                        context.startActivity(intent);
                    }
                    // True is returned even when only the toast was shown, so goToSchemeService
                    // stops before building the bundle or calling H5AppProxyUtil.
                    return true;
                }
            } catch (Throwable t) {
                // A failure, e.g. from startActivity, is printed and the same toast posted, and
                // the false result lets goToSchemeService continue to H5AppProxyUtil.
                t.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Application context = MiniConfig.getInstance().getApplication();
                        if (null != context) {
                            Toast.makeText(context, "您尚未安装支付宝", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
        return false;
    }

    @Override
    public boolean updateStagesForTool() {
        // Stage updates for tools are always declined.
        return false;
    }

    @Override
    public String getProductName() {
        // Product name, version and snapshot folder are constants, independent of the host app's
        // own values.
        return "milavan";
    }

    @Override
    public String getProductVersion() {
        return "9.9.9";
    }

    @Override
    public String getSnapshotJsapiSavePath() {
        return "/DCIM/milavan/";
    }

    @Override
    public boolean isOuterSchemeNeedVerify(String url) {
        // No url is reported as needing outer scheme verification.
        return false;
    }

    @Override
    public void verifyOuterScheme(Uri uri, H5schemeVerifyCallback h5schemeVerifyCallback, int i) {

    }
}
