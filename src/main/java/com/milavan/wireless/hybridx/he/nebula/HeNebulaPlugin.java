/*
 * Nebula H5 plugin that accepts the invokeHe action and passes it to HeManager. In onPrepare it
 * subscribes to invokeHe and adds an activity-result listener that forwards to
 * ActivityForResultUtil; onRelease removes that listener. handleEvent reads domain, method, params
 * and opts from the event JSON and builds a HeNebulaContext with the event's activity as both
 * Context and Activity. It attaches the bridge context and hands the context over for processing.
 */
package com.milavan.wireless.hybridx.he.nebula;

import android.content.Intent;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeNebulaPlugin extends H5SimplePlugin {

    /**
     * Keeps the listener registered at most once per plugin instance across repeated onPrepare
     * calls, and lets onRelease remove it only if it was added.
     */
    private volatile boolean mActivityResultListenerRegistered = false;
    /**
     * The same listener object is used for put and remove, so removal finds what was registered.
     */
    private OnH5ActivityResult mOnH5ActivityResult = new OnH5ActivityResult() {
        @Override
        public void onGetResult(int requestCode, int resultCode, Intent data) {
            ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
        }
    };

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // 添加过滤器
        filter.addAction("invokeHe");
        // 注册 onActivityResult 处理公共点
        if (!mActivityResultListenerRegistered) {
            // 设置标记位
            mActivityResultListenerRegistered = true;
            // 添加监听器
            H5ActivityResultManager.getInstance().put(mOnH5ActivityResult);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (mActivityResultListenerRegistered) {
            mActivityResultListenerRegistered = false;
            H5ActivityResultManager.getInstance().remove(mOnH5ActivityResult);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // 调用 he 接口
        if (StringUtil.equalString(event.getAction(), "invokeHe")) {
            // Missing keys in the event parameters become null fields in the context.
            JsonUtil jsonUtil = new JsonUtil(event.getParam());
            HeNebulaContext heNebulaContext = new HeNebulaContext(
                    event.getActivity(),
                    event.getActivity(),
                    jsonUtil.getParamString("domain", null),
                    jsonUtil.getParamString("method", null),
                    jsonUtil.getParamString("params", null),
                    jsonUtil.getParamString("opts", null)
            );
            // log
            LogUtil.log(
                    "He",
                    "HeNebulaPlugin # invokeHe (domain,method,params,opts) = " +
                            heNebulaContext.toString()
            );
            // 进行处理
            heNebulaContext.setH5BridgeContext(bridgeContext);
            // The bridge context was attached just before this call so results can be sent back.
            HeManager.getInstance().process(heNebulaContext);
            // True tells the container the event was handled here; other actions go to the
            // superclass.
            return true;
        }
        // 其他调用交给父类处理
        return super.handleEvent(event, bridgeContext);
    }
}
