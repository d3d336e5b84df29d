/*
 * Hosts a Weex v2 page in a support Fragment by handing every IContainer query, lifecycle callback
 * and event to an HxWeexV2ContainerController, which onCreate builds from the fragment arguments.
 * Because onCreate runs before onCreateView and onViewCreated, the controller is normally set by
 * the time the view is built and the controller's own onCreate is called. In debug builds the view
 * also holds a vConsole panel backed by a WindVane web view: a tap opens or closes the panel and a
 * long press hides it. The fragment adds itself as a WindVane event listener in its constructor
 * and removes itself on event 1002 or in onDestroy. A wx_opaque value, taken from the arguments or
 * the page URL, decides whether the root background becomes transparent.
 */
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.hxcontainer.R;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.android.hxcontainer.vconsole.VConsoleWebviewWrapper;

import java.util.HashMap;
import java.util.Map;

public class HxWeexV2ContainerFragment extends Fragment implements IContainer, View.OnClickListener, View.OnLongClickListener, WVEventListener {

    /**
     * Created in onCreate. It is null before that, which is why every delegating method checks it.
     */
    private HxWeexV2ContainerController controller;
    /**
     * Set only on the debug path of onCreateView. It stays null otherwise, so the click, event and
     * destroy handlers all guard against null.
     */
    private VConsoleWebviewWrapper vConsoleWebviewWrapper;
    private ViewGroup vconsoleLayout;
    private View vconsoleEntryView;
    private View placeholderView;

    /**
     * Registering here, before any lifecycle callback, means WindVane events can arrive even
     * before the view exists.
     */
    public HxWeexV2ContainerFragment() {
        WVEventService.getInstance().addEventListener(this);
    }

    @Override
    public String getPageName() {
        // Joins the container name and the page key, e.g. "HxWeexV2" and "home" give
        // "HxWeexV2_home". A null key gives the fixed fallback.
        if (controller != null && controller.getPageKey() != null) {
            return getContainerName() + "_" + controller.getPageKey();
        }
        return "default_name";
    }

    @Override
    public String getRouteKey() {
        if (controller != null) {
            return controller.getRouteKey();
        }
        return "";
    }

    @Override
    public String getPageUrl() {
        if (controller != null) {
            return controller.getPageUrl();
        }
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void registerLifeCycleObserver(ILifeCycle observer) {
        if (controller != null) {
            controller.registerLifeCycleObserver(observer);
        }
    }

    @Override
    public void unregisterLifeCycleObserver(ILifeCycle observer) {
        if (controller != null) {
            controller.unregisterLifeCycleObserver(observer);
        }
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> objectMap) {
        if (controller != null ) {
            controller.sendEvent(eventName, objectMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The debug check needs the controller, so this depends on onCreate having run first.
        if (controller != null && controller.isApkInDebug(getContext())) {
            rootView = inflater.inflate(R.layout.hybridx_weex_layout, null);
            vconsoleLayout = (ViewGroup) rootView.findViewById(R.id.vconsole_layout);
            vconsoleLayout.setVisibility(View.VISIBLE);
            vconsoleEntryView = vconsoleLayout.findViewById(R.id.vconsole_tv);
            vconsoleEntryView.setOnClickListener(this);
            vconsoleEntryView.setOnLongClickListener(this);
            placeholderView = vconsoleLayout.findViewById(R.id.placeholder_view);
            placeholderView.setOnClickListener(this);
            WVUCWebView vconsoleWebview = (WVUCWebView) vconsoleLayout.findViewById(R.id.vconsole_webview);
            // The console page starts loading now. The wrapper is only marked ready later, when
            // onEvent sees event 1002.
            vconsoleWebview.loadUrl("file:///android_asset/web/vconsole.html");
            vConsoleWebviewWrapper = new VConsoleWebviewWrapper(vconsoleWebview);
        } else {
            rootView = inflater.inflate(R.layout.hybridx_weex_layout_without_vconsole, null);
        }

        // -1 means "not given". Only an explicit 0 makes the background transparent.
        int opaque = -1;
        if(getArguments() != null && getArguments().containsKey("wx_opaque")) {
            opaque = getArguments().getInt("wx_opaque");
        }
        // A 0 in the arguments wins outright. Any other value, such as 1, still lets the page
        // URL's query parameter decide.
        if(opaque == 0) {
            View rootContainer = rootView.findViewById(R.id.root_view);
            if(rootContainer != null) {
                rootContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Example: a page URL ending in "?wx_opaque=0" makes the background transparent, while
            // "wx_opaque=1" keeps it.
            Uri uri = Uri.parse(getPageUrl());
            if(uri != null) {
                String opaqueValue = uri.getQueryParameter("wx_opaque");
                if(!TextUtils.isEmpty(opaqueValue)) {
                    opaque = Integer.parseInt(opaqueValue);
                }
            }
            if(opaque == 0) {
                View rootContainer = rootView.findViewById(R.id.root_view);
                if(rootContainer != null) {
                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (controller != null) {
            // The controller starts only once the view exists, so rendering has somewhere to
            // attach.
            controller.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new HxWeexV2ContainerController(getActivity(), this, this);
        controller.prepareRenderData(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            controller.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (controller != null) {
            controller.onStart();
        }
    }

    @Override
    public void onStop() {
        // The controller is told before the framework's own stop and destroy steps, while the
        // fragment state is still intact.
        if (controller != null) {
            controller.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
        // This pairs with the registration in the constructor in case event 1002 never arrived.
        WVEventService.getInstance().removeEventListener(this);
        try {
            if(vConsoleWebviewWrapper != null && vConsoleWebviewWrapper.getWvWebView() != null) {
                vConsoleWebviewWrapper.getWvWebView().destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // If the framework's save throws, the error is swallowed so that the controller still
        // writes its own state into outState.
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (controller != null) {
            controller.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (controller != null) {
            controller.onViewStateRestored(savedInstanceState);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For any orientation other than portrait or landscape the event is still sent, with an
        // empty map.
        Map<String, Object> params = new HashMap<>();
        if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            params.put("orientation", "portrait");
        }else if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            params.put("orientation", "landscape");
        }
        if (controller != null) {
            controller.sendEvent("onConfigurationChanged", params);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (controller != null) {
            controller.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (controller != null) {
            controller.setUserVisibleHint(isVisibleToUser);
        }
    }

    public VConsoleWebviewWrapper getVConsoleWebview() {
        return vConsoleWebviewWrapper;
    }

    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == R.id.vconsole_tv) {
                if(vConsoleWebviewWrapper != null) {
                    // Opens the panel to four fifths of the screen height, computed in long and
                    // cast back, e.g. 2000 px gives 1600 px. The placeholder is then shown so that
                    // tapping it closes the panel.
                    vConsoleWebviewWrapper.getWvWebView().getLayoutParams().height = (int)(getResources().getDisplayMetrics().heightPixels * 4L / 5L);
                    vConsoleWebviewWrapper.getWvWebView().requestLayout();
                    placeholderView.setVisibility(View.VISIBLE);
                    vconsoleEntryView.setVisibility(View.GONE);
                }
            } else if(v.getId() == R.id.placeholder_view) {
                if(vConsoleWebviewWrapper != null) {
                    // Collapsing to height 0 keeps the web view alive, so its loaded console state
                    // survives the next open.
                    vConsoleWebviewWrapper.getWvWebView().getLayoutParams().height = 0;
                    vConsoleWebviewWrapper.getWvWebView().requestLayout();
                    placeholderView.setVisibility(View.GONE);
                    vconsoleEntryView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(v.getId() == R.id.vconsole_tv) {
            if(vconsoleLayout != null) {
                // Hides the whole console area, entry view included; nothing in this class makes
                // it visible again.
                vconsoleLayout.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        return false;
    }

    @Override
    public WVEventResult onEvent(int eventId, WVEventContext param, Object... objects) {
        // On event 1002 the console is marked ready and cached output is flushed. Because the
        // listener removes itself here, this runs at most once per fragment.
        if(eventId == 1002) {
            try {
                if(vConsoleWebviewWrapper != null) {
                    vConsoleWebviewWrapper.setReady(true);
                }
                //移除事件监听
                WVEventService.getInstance().removeEventListener(this);
                VConsoleHelper.getInstance().forceUploadCache();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Returning null leaves the event result unset for other listeners.
        return null;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false when there is no controller, so the host handles the key itself.
        return controller != null && controller.dispatchKeyEvent(event);
    }

    public void setInterceptBack(boolean intercept) {
        if (controller != null) {
            controller.setInterceptBack(intercept);
        }
    }

    public boolean onBackPressed() {
        // False means the host should go on with its own back handling.
        return controller != null && controller.onBackPressed();
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    public static final String CONTAINER_NAME = "HxWeexV2";
}
