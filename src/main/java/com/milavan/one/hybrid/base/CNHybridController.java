/*
 * Wraps a single render strategy for a hybrid page and forwards rendering, events, lifecycle,
 * permission and input calls to it unchanged. The constructor always builds a
 * CNWeexRenderController and passes it the activity, page name, outer listener, this controller
 * and the debug flag, so every callback reaching the listener identifies this controller. Each
 * forward is skipped when no strategy exists, in which case onKeyUp reports false.
 */
package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Map;

public class CNHybridController {
    //上下文
    private Activity mContext;
    /**
     * 页面名称
     */
    private String pageName;

    /**
     * Assigned once by init from the constructor, so in the shown code it is non-null after
     * construction.
     */
    private IRenderStrategy mRenderController;

    //外部监听对象
    private IRenderListener mRenderListener;

    public CNHybridController(Activity context, String pageName, boolean isDebug, IRenderListener listener) {
        this.mContext = context;
        this.pageName = pageName;
        this.mRenderListener = listener;
        // init runs after the fields are set, because the Weex controller receives pageName and
        // mRenderListener at creation.
        init(isDebug);
    }

    private void init(boolean isDebug) {
        //使用weex渲染控制器
        mRenderController = new CNWeexRenderController(mContext, pageName, mRenderListener, this, isDebug);
    }

    /**
     * 渲染页面
     *
     * @param url
     */
    public void renderPage(String url, Map<String, Object> options) {
        if (mRenderController != null) {
            mRenderController.renderPage(url, options);
        }
    }

    /**
     * 刷新页面
     */
    public void refreshPage(Map<String, Object> options) {
        if (mRenderController != null) {
            mRenderController.refreshPage(options);
        }
    }

    /**
     * Renders an already loaded bundle string directly, skipping the cache or url fetch that
     * renderPage performs.
     */
    public void renderData(String data, Map<String, Object> options) {
        if (mRenderController != null) {
            mRenderController.renderData(data, options);
        }
    }

    public void setBundleUrl(String bundleUrl) {
        if (mRenderController != null) {
            mRenderController.setBundleUrl(bundleUrl);
        }
    }

    public void sendEvent(String type, Map<String, Object> params) {
        if (mRenderController != null) {
            mRenderController.sendEvent(type, params);
        }
    }

    /**
     * Targets one element by ref, whereas sendEvent broadcasts a global event to the whole page.
     */
    public void sendEventToRef(String ref, String eventName, Map<String, Object> options) {
        if (mRenderController != null) {
            mRenderController.sendEventToRef(ref, eventName, options);
        }
    }

    public void onCreate(){
        if(mRenderController != null){
            mRenderController.onCreate();
        }
    }

    public void onResume() {
        if (mRenderController != null) {
            mRenderController.onResume();
        }
    }


    public void onPause() {
        if (mRenderController != null) {
            mRenderController.onPause();
        }
    }


    public void onStart() {
        if (mRenderController != null) {
            mRenderController.onStart();
        }
    }


    public void onStop() {
        if (mRenderController != null) {
            mRenderController.onStop();
        }
    }

    public void onDestroy() {
        if (mRenderController != null) {
            mRenderController.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mRenderController != null) {
            mRenderController.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mRenderController != null) {
            mRenderController.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (mRenderController != null) {
            mRenderController.dispatchTouchEvent(ev);
        }
    }

    /**
     * True only when the strategy consumed the key; the activity then skips its own handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mRenderController != null) {
            return mRenderController.onKeyUp(keyCode, event);
        }
        return false;
    }

    /**
     * The name the activity composed from prefix and page key; Weex uses it as the instance name.
     */
    public String getPageName() {
        return pageName;
    }
}
