package com.milavan.one.hybrid.common.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.ShakeUtils;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import workflow.Global;

/**
 * Groups device helpers for Weex and H5 pages: a short vibration, shake detection, a check for an
 * installed package, launching a URI, and capturing a Weex component as a JPEG. Weex calls arrive
 * through the JSMethod methods, which wrap the work in try/catch and answer through
 * sendResultToWeex. H5 calls arrive in onH5Event, which maps the method name to an index and runs
 * the same private helpers. The only shared state is mShakeUtils: a register call creates it and
 * an unregister call releases it, and both the Weex and H5 paths write that same field. Most
 * helpers need getActivity to return an activity.
 */
public class CNCUtils extends BaseCNCHybridModule {

    public static final String TAG = "CNCUtils";

    private static final String ACTION_VIBRATE = "vibrate";
    private static final String ACTION_JUMPTOAPP = "jumpToApp";
    private static final String ACTION_REGISTER_SHAKE = "registerShake";
    private static final String ACTION_UNREGISTER_SHAKE = "unregisterShake";
    private static final String ACTION_ISINSTALLAPP = "isInstallApp";

    /**
     * Holds the listener from the most recent register call, whether from Weex or H5; null when
     * nothing is registered or after doUnregister.
     */
    private ShakeUtils mShakeUtils = null;

    @JSMethod
    public void vibrate() {
        try {
            doVibrate();
        } catch (Exception e) {
            // Failures are only logged, because vibrate has no callback to report to.
            CNLog.e(TAG, e);
        }
    }

    private void doVibrate() {
        // Without an activity there is no context for the vibrator service, so the call does
        // nothing.
        final Activity context = getActivity();
        if (context == null) {
            return;
        }
        final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Android reads the pattern as alternating off and on times in milliseconds, starting with
        // off: 100 off, 400 on, 100 off, 400 on, 1000 ms in total. Repeat index 2 would loop from
        // the second 100 ms pause onward indefinitely.
        vibrator.vibrate(new long[]{100, 400, 100, 400}, 2);
        // Cancelling after 1000 ms stops the repeating pattern as the first full pass ends,
        // leaving two 400 ms pulses.
        Global.getGlobalHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                vibrator.cancel();
            }
        }, 1000);
    }

    @JSMethod
    public void registerShake(final JSCallback callback) {
        try {
            doRegisterShake(callback);
        } catch (Exception e) {
            CNLog.e(TAG, e);
            // Only exceptions thrown during setup are reported; with a null activity
            // doRegisterShake returns early and the callback is never answered.
            sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "registerShake fail:" + e.getMessage()));
        }
    }

    @JSMethod
    public void unregisterShake() {
        try {
            doUnregister();
        } catch (Exception e) {
            CNLog.e(TAG, e);
        }
    }

    /**
     * 判断应用是否安装
     *
     * @param packageName
     * @return
     */
    private boolean isInstall(String packageName) {
        // Throws if getActivity is null; isInstallApp catches that and reports a failure.
        PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        // Every installed package name is collected and compared by exact match, so the check is
        // case-sensitive; a null list gives false.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        List<String> appPackageNames = new ArrayList<>();
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                appPackageNames.add(packageInfoList.get(i).packageName);
            }
        }
        return appPackageNames.contains(packageName);
    }

    @JSMethod
    public void isInstallApp(String param, final JSCallback jsCallback) {
        try {
            HybridResponse response;
            boolean isInstall = isInstall(param);
            if (isInstall) {
                response = HybridResponse.newSuccessResponse(false);
            } else {
                // A missing package is reported as a failure response, not as a success carrying
                // false.
                response = HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "不存在该应用");
            }
            sendResultToWeex(jsCallback, response);
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "registerShake fail:" + e.getMessage()));
        }
    }

    /**
     * 跳转
     *
     * @param uri
     */
    private void jumpTo(String uri) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // The Intent carries only the parsed URI as data plus FLAG_ACTIVITY_NEW_TASK, so Android
        // picks the target from that data; if nothing matches, startActivity throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    @JSMethod
    public void jumpToApp(String param, final JSCallback jsCallback) {
        try {
            // Success is sent only after startActivity returns without throwing; an unresolvable
            // URI ends in the catch as CODE_NATIVE_ERROR.
            jumpTo(param);
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(jsCallback, response);
        } catch (Exception e) {
            CNLog.e(TAG, e);
            sendResultToWeex(jsCallback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "registerShake fail:" + e.getMessage()));
        }
    }

    public void doRegisterShake(final JSCallback callback) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A new ShakeUtils replaces whatever mShakeUtils held before.
        mShakeUtils = new ShakeUtils(activity);
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                Log.d(TAG, "shake");
                // invokeAndKeepAlive keeps the JS callback alive, so each shake sends another
                // success response to the same callback.
                callback.invokeAndKeepAlive(HybridResponse.newSuccessResponse());
            }
        });
        mShakeUtils.register();
    }

    public void doUnregister() {
        final Activity activity = getActivity();
        // With no activity, the field is left as it is and nothing is unregistered.
        if (activity == null) {
            return;
        }
        if (mShakeUtils != null) {
            mShakeUtils.unregister();
        }
        // Cleared so that a second unregister call does nothing.
        mShakeUtils = null;
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_VIBRATE);
        actions.add(ACTION_REGISTER_SHAKE);
        actions.add(ACTION_UNREGISTER_SHAKE);
        actions.add(ACTION_ISINSTALLAPP);
        actions.add(ACTION_JUMPTOAPP);
        return actions;
    }

    @JSMethod
    public void screenshotOfRef(String refString, boolean isFileSave, JSCallback callback) {
        // An empty ref with a non-null callback fails fast with param_error before any view work.
        if (TextUtils.isEmpty(refString) && callback != null) {
            sendResultToWeex(callback, HybridResponse.newFailResponse("param_error", "入参错误"));
            return;
        }
        try {
            // The ref is resolved only within this module's own Weex instance; an unknown ref
            // gives null and ends in failToWeex.
            WXComponent component = WXSDKManager.getInstance().getWXRenderManager().getWXComponent(mWXSDKInstance.getInstanceId(), refString);
            if (component != null) {
                View view = component.getHostView();
                if (view != null) {
                    // The drawing cache supplies a Bitmap of the view as currently drawn.
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    // BitmapUtils supplies the target file location, and the JPEG is written there
                    // at quality 100 before the path is used anywhere else.
                    Uri uri = BitmapUtils.getUri(mWXSDKInstance.getContext(), true);
                    File file = new File(uri.getPath());
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();

                    final String path = uri.getPath();
                    String name = "";
                    // The file name is the part after the last slash, e.g. "/sdcard/pic/a.jpg"
                    // gives "a.jpg"; a path without a slash leaves the name empty.
                    int last = path.lastIndexOf("/");
                    if (last != -1) {
                        name = path.substring(last + 1);
                    }
                    final String finalName = name;

                    if (isFileSave) {
                        PermissionTrigger permissionTrigger = new PermissionTrigger();
                        permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        permissionTrigger.setFailTip("获取权限失败，请去设置存储权限！");
                        final Uri finalUri = uri;
                        // Storage permission is requested first. Once the check reports back,
                        // insertImage and the scanner broadcast run on the global executor, off
                        // the calling thread.
                        PermissionChecker.doCheckAndRequest(getActivity(), permissionTrigger, new IPermissionCheck() {
                            @Override
                            public void onCheckResult(boolean isSuccess, PermissionTrigger trigger) {
                                Global.getGlobalExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MediaStore.Images.Media.insertImage(mWXSDKInstance.getContext().getContentResolver(), path, finalName, null);
                                            // The media-scanner broadcast asks the system to index
                                            // the file so that gallery apps can see it.
                                            mWXSDKInstance.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Sent right after the file is written, without waiting for the permission
                    // request or the gallery insertion, so imgPath is returned even if the gallery
                    // copy happens later or not at all.
                    if (callback != null) sendResultToWeex(callback, HybridResponse.newSuccessResponseWithKV("imgPath", uri.getPath()));
                } else {
                    failToWeex(callback);
                }
            } else {
                failToWeex(callback);
            }
        } catch(Throwable e) {
            // Catching Throwable means any error, including ones from the bitmap or the file
            // write, reaches JS as err_found instead of escaping the module.
            failToWeex(callback);
        }
    }

    /**
     * Shared failure response for the screenshot path; with a null callback the failure is dropped
     * silently.
     */
    private void failToWeex(JSCallback callback) {
        if (callback != null) sendResultToWeex(callback, HybridResponse.newFailResponse("err_found", "参数错误"));
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext bridgeContext) {
        // -1 marks a method name outside geH5PluginActions; no case matches it, so such events are
        // accepted without doing anything.
        int action = -1;
        String originAction = getH5Method(event);
        switch (originAction) {
            case ACTION_VIBRATE:
                action = 0;
                break;
            case ACTION_REGISTER_SHAKE:
                action = 1;
                break;
            case ACTION_UNREGISTER_SHAKE:
                action = 2;
                break;
            case ACTION_ISINSTALLAPP:
                action = 3;
                break;
            case ACTION_JUMPTOAPP:
                action = 4;
                break;
        }
        switch (action) {
            case 0:
                doVibrate();
                break;
            case 1:
                // Mirrors doRegisterShake but answers over the H5 bridge; without an activity the
                // event is still reported as handled.
                final Activity activity = getActivity();
                if (activity == null) {
                    return true;
                }
                mShakeUtils = new ShakeUtils(activity);
                mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // sendBridgeResultWithCallbackKept keeps the H5 callback open, so every
                        // shake delivers a new result.
                        bridgeContext.sendBridgeResultWithCallbackKept("success", HybridResponse.newSuccessResponse());
                    }
                });
                mShakeUtils.register();
                break;
            case 2:
                doUnregister();
                break;
            case 3:
                // The "scheme" value is compared against installed package names, so the H5 page
                // must pass a package name here.
                String scheme = getStringFromH5Data(event, "scheme");
                if (isInstall(scheme)) {
                    sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                } else {
                    sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "还没有安装该应用"));
                }
                break;
            case 4:
                // Read from the "uri" key; any exception from startActivity propagates out of
                // onH5Event.
                String uri = getStringFromH5Data(event, "uri");
                jumpTo(uri);
                sendResultToH5(bridgeContext, HybridResponse.newSuccessResponse());
                break;
        }
        // Returns true for every action, including unknown ones.
        return true;
    }
}
