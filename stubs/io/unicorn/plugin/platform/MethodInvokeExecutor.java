/* Stand-in for the Unicorn (Weex 2) renderer: runs the methods a page calls on native views, on the UI thread
 * when the method asks for it, for the page instance the views belong to. */
package io.unicorn.plugin.platform;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.platform.MethodInvoker;

import io.unicorn.embedding.engine.systemchannels.PlatformViewsChannel;

class MethodInvokeExecutor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MUSDKInstance instance;
    private PlatformViewsChannel platformViewsChannel;

    void setMUSDKInstance(MUSDKInstance instance) {
        this.instance = instance;
    }

    void setPlatformViewsChannel(PlatformViewsChannel channel) {
        this.platformViewsChannel = channel;
    }

    /**
     * Runs the method at once when it may run here, giving its result; a UI-thread method called from
     * another thread is posted to the UI thread, and its result is null.
     */
    Object invoke(final MethodInvoker invoker, final Object receiver, final Object[] params) throws Exception {
        if (invoker.isRunOnUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        invoker.invoke(receiver, params);
                    } catch (Exception e) {
                        android.util.Log.e("MethodInvokeExecutor", "invoke", e);
                    }
                }
            });
            return null;
        }
        return invoker.invoke(receiver, params);
    }
}
