/*
 * A fragment that hosts the loading view for an app launch and is configured entirely from its
 * arguments Bundle. onCreateView picks a TinyAppLoadingView (preset-menu flag or tiny app type) or
 * a SplashLoadingView and wraps it in a padded FrameLayout. onViewCreated then either shows the
 * failure state or applies the EntryInfo and starts the view. onStop and onResume pause and
 * restart the view. Callers later drive it through showFail, updateLoadingInfo and exit, which
 * reach the view only via "UPDATE_APPEARANCE" messages or animations. The appId set during view
 * creation is shared by the slogan blacklist check and the icon load.
 */
package com.alipay.mobile.nebulax.integration.base.view.splash;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.inside.AppInsideEnvironments;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebulaappproxy.view.TinyAppLoadingView;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoadParams;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXImageLoader;
import com.alipay.mobile.nebulax.engine.api.proxy.image.NXLoadImageListener;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.integration.mpaas.R;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoUtil;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

import java.util.HashMap;
import java.util.Map;

public class SplashFragment extends Fragment {
    private static final String TAG = "NebulaX.AriverInt:SplashFragment";

    public static final String FRAGMENT_TAG = "SplashViewImpl";

    /**
     * Created in onCreateView; the other methods null-check it because it stays null until then.
     */
    private LoadingView loadingView;
    /**
     * Set on the first onStop and never cleared, so every resume after that restarts the view.
     */
    private boolean stopped = false;
    /**
     * Taken from the AppModel when present, otherwise from the "appId" argument; it feeds the tiny
     * view, the blacklist lookup and the icon request.
     */
    private String appId = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        RVLogger.d(TAG, "SplashFragment.onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle unparceling of custom Parcelables such as the "appInfo" AppModel and the
            // "entryInfo" EntryInfo needs a class loader that can resolve them, so this is set
            // before any argument is read.
            getArguments().setClassLoader(SplashFragment.class.getClassLoader());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        AppModel appInfo = BundleUtils.getParcelable(getArguments(), "appInfo");
        // True only for the string "YES" in any case; a missing or different value counts as
        // false.
        boolean usePresetPopmenu = "YES".equalsIgnoreCase(BundleUtils.getString(getArguments(), "usePresetPopmenu"));

        if (appInfo != null){
            appId = appInfo.getAppId();
        } else {
            appId = BundleUtils.getString(getArguments(), "appId");
        }

        AppType appType = AppInfoUtil.getAppType(appInfo);

        RVLogger.d(TAG, "SplashFragment.onCreateLoadingView appType: " + appType + " usePresetMenu: " + usePresetPopmenu);
        // The preset-menu flag forces the tiny view even for non-tiny apps; its close button
        // finishes the hosting Activity.
        if (usePresetPopmenu || (appType != null && appType.isTiny())) {
            loadingView = new TinyAppLoadingView(getActivity(), usePresetPopmenu);
            ((TinyAppLoadingView) loadingView).setAppId(appId);
            ((TinyAppLoadingView) loadingView).initViewInternal();
            ((TinyAppLoadingView) loadingView).setOnCloseBtnClickedListener(new TinyAppLoadingView.OnCloseBtnClickedListener() {
                @Override
                public void onCloseBtnClicked() {
                    RVLogger.d(TAG, "user want close app when tiny app loading");
                    getActivity().finish();
                }
            });
        }

        // Fallback whenever the tiny branch was not taken.
        if (loadingView == null) {
            loadingView = new SplashLoadingView(getActivity());
        }
        loadingView.setHostActivity(getActivity());

        // "paladinMode" set to "YES" gives an opaque white backdrop; otherwise the FrameLayout
        // keeps no background of its own.
        if("YES".equalsIgnoreCase(BundleUtils.getString(getArguments(), "paladinMode"))){
            frameLayout.setBackgroundColor(Color.WHITE);
        }

        if (H5StatusBarUtils.isSupport() && H5StatusBarUtils.isConfigSupport()){
            int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(getActivity());
            // In car mode no top padding is added; otherwise the content is pushed below the
            // status bar by its height.
            frameLayout.setPadding(0, AppInsideEnvironments.isAppInsideCarMode() ? 0 : statusBarHeight, 0, 0);
        }
        frameLayout.addView(loadingView);
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A "showError" argument of true puts the view straight into the failure state and skips
        // onStart, so no loading animation runs.
        boolean needShowFail = BundleUtils.getBoolean(getArguments(), "showError", false);
        EntryInfo info = BundleUtils.getParcelable(getArguments(), "entryInfo");
        RVLogger.d(TAG, "onViewCreated. needShowError? " + needShowFail + " info: " + info);
        if (needShowFail) {
            showFail();
        } else {
            if (info != null) {
                updateLoadingInfo(info);
            }
            if (loadingView != null) {
                loadingView.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        RVLogger.d(TAG, "SplashFragment.onResume");
        super.onResume();
        // The restart runs only after an earlier onStop, not on the first resume after creation,
        // because onViewCreated already started the view.
        if (stopped) {
            // resume animation, the start animation may already be finished
            if (loadingView != null) {
                loadingView.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        RVLogger.d(TAG, "SplashFragment.onStop");
        super.onStop();
        // stopped is set only when a view exists, so a stop before view creation does not cause a
        // later restart.
        if (loadingView != null) {
            stopped = true;
            loadingView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "SplashFragment.onDestroy");
        super.onDestroy();
    }

    public void showFail() {
        // The animation is stopped first, then the text is replaced with the poor-network string
        // and the bottom tip is cleared with an empty string.
        if (loadingView != null) {
            loadingView.onStop();
            Map<String, Object> updateMap = new HashMap<>();
            updateMap.put("UPDATE_APPEARANCE_LOADING_TEXT", Utils.getResources().getString(R.string.h5_network_poor));
            updateMap.put("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP", "");
            loadingView.sendMessage("UPDATE_APPEARANCE", updateMap);
        }
    }

    public void exit(SplashView.ExitListener listener) {
        if (loadingView != null) {
            // The listener fires when the stop animation starts or is cancelled, not when it ends;
            // with no loading view, nothing runs and the listener is never called.
            loadingView.performAnimation("ANIMATION_STOP_LOADING_PREPARE", new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    RVLogger.d(TAG, "onAnimationStart");
                    // 动画开始时回调exit
                    listener.onExit();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    RVLogger.d(TAG, "onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    RVLogger.d(TAG, "onAnimationCancel");
                    // 动画被取消时也回调exit
                    listener.onExit();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Sends the title at once and loads the icon asynchronously; a null info or a missing view
     * makes the call a no-op.
     */
    public void updateLoadingInfo(EntryInfo info) {
        if (loadingView != null && info != null) {
            Map<String, Object> updateAppearanceMap = new HashMap<>();
            updateAppearanceMap.put("UPDATE_APPEARANCE_LOADING_TEXT", info.title);

            // A bottom tip is sent only when the preset-menu flag is "YES" and the slogan is
            // non-empty; otherwise any existing tip is left as it is.
            if ("YES".equalsIgnoreCase(BundleUtils.getString(getArguments(), "usePresetPopmenu")) && info != null && !TextUtils.isEmpty(info.slogan)) {
                String sloganBlacklist = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_loadingPageSloganBlacklist", "");
                JSONArray slogans = JSONUtils.parseArray(sloganBlacklist);
                // The config value is parsed as a JSON array of app ids; for example, with
                // ["1000"] and appId "1000" the tip becomes empty, while a missing, empty or
                // unparsable value leaves the slogan shown.
                boolean isInSloganBlacklist = slogans != null && !slogans.isEmpty() && slogans.contains(appId);
                // Otherwise the tip is a fixed three-line notice with the slogan on its middle
                // line.
                String loadingMsg = isInSloganBlacklist ? "" : "服务提示\n" + info.slogan + "\n向您提供服务并承担法律责任"; 
                updateAppearanceMap.put("UPDATE_APPEARANCE_LOADING_BOTTOM_TIP", loadingMsg);
            }
            loadingView.sendMessage("UPDATE_APPEARANCE", updateAppearanceMap);

            // The icon is fetched only when an image loader proxy is registered and iconUrl is
            // non-empty; otherwise the view keeps its current icon.
            NXImageLoader proxy = RVProxy.get(NXImageLoader.class);
            if (proxy != null && !TextUtils.isEmpty(info.iconUrl)) {
                // The same dimension is used for width and height, so the request is square.
                int iconSize = getResources().getDimensionPixelSize(R.dimen.h5_loading_icon_size);
                RVLogger.d(TAG,"proxy.loadImage appId" +appId);
                proxy.loadImage(new NXImageLoadParams(info.iconUrl, appId, iconSize, iconSize, null), new NXLoadImageListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        RVLogger.d(TAG, "onBitmapLoaded!");
                        Map<String, Object> updateMap = new HashMap<>();
                        // The loaded bitmap is wrapped as a Drawable and sent through the same
                        // "UPDATE_APPEARANCE" message channel as the text.
                        Drawable icon = new BitmapDrawable(bitmap);
                        updateMap.put("UPDATE_APPEARANCE_LOADING_ICON", icon);
                        loadingView.sendMessage("UPDATE_APPEARANCE", updateMap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e) {
                        // A failure is only logged; no retry is made, and the previous icon stays.
                        RVLogger.w(TAG, "onBitmapFailed!", e);
                    }
                });
            }
        }
    }

}
