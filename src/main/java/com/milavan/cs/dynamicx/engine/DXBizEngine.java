/*
 * Wraps a DinamicXEngine configured for one business type and turns template downloads into
 * callbacks. getDXRenderView renders at once when a current local template exists. Otherwise it
 * starts a download and parks the callback, keyed by the requested item. onNotificationListener,
 * registered on the engine in the constructor, retries parked callbacks for finished items and
 * forwards each result to an optional listener. It also tracks one batch started by
 * downloadTemplates until every item in it has finished or failed. After destroy, all
 * notifications are ignored.
 */
package com.milavan.cs.dynamicx.engine;

import android.content.Context;

import com.milavan.cs.dynamicx.view.TemplateViewCallback;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 为DynamicX的引擎类做了一层封装
 */
public class DXBizEngine implements IDXNotificationListener {
    private Context mContext;
    private String mBizType;
    private String mPageName;
    private DinamicXEngine mDinamicXEngine;

    private IDXNotificationListener mDXNotificationListener;
    /**
     * Callbacks waiting on a download, keyed by the requested item. Putting an equal key replaces
     * the earlier callback.
     */
    private Map<DXTemplateItem, TemplateViewCallback> mTemplateViewCallbacks;
    private boolean mDestroy;

    public DXBizEngine(Context context, String bizType, String pageName) {
        mContext = context;
        mBizType = bizType;
        mPageName = pageName;

        // 单独业务类型的配置
        DXEngineConfig config = new DXEngineConfig.Builder(mBizType)
                .withDowngradeType(2)
                .build();
        mDinamicXEngine = new DinamicXEngine(config);
        mDinamicXEngine.registerNotificationListener(this);

        mTemplateViewCallbacks = new HashMap<>();
    }

    public void registerEventHandler(long method, IDXEventHandler eventHandler) {
        if(mDinamicXEngine == null) {
            return;
        }
        mDinamicXEngine.registerEventHandler(method, eventHandler);
    }


    public boolean registerWidget(long dxDynamiciDXWidget, IDXBuilderWidgetNode dxCNBGXDynamicWidget) {
        if(mDinamicXEngine == null) {
            return false;
        }
       return mDinamicXEngine.registerWidget(dxDynamiciDXWidget, dxCNBGXDynamicWidget);
    }

    public String getBizType() {
        return mBizType;
    }

    public DinamicXEngine getDinamicXEngine() {
        return mDinamicXEngine;
    }

    /**
     * Three cases lead to download-and-wait: no local template, an older local version, or
     * createView returning a null view. Otherwise the callback's render data is rendered and
     * onRenderView is called synchronously.
     */
    public void getDXRenderView(DXTemplateItem oriTemplateItem, TemplateViewCallback templateViewCallback) {
        DXTemplateItem savedTemplate = mDinamicXEngine.fetchTemplate(oriTemplateItem);
        // 模板不存在，先下载模板
        if (savedTemplate == null) {
            List<DXTemplateItem> loadNowList = new ArrayList<>();
            loadNowList.add(oriTemplateItem);
            mDinamicXEngine.downLoadTemplates(loadNowList);
            // onNotificationListener invokes this callback only when a finished item equals this
            // key.
            mTemplateViewCallbacks.put(oriTemplateItem, templateViewCallback);
            return;
        }

        // 新版本，oriTemplateItem.version > savedTemplate.version, 下载新的模版后返回
        if (savedTemplate.version < oriTemplateItem.version) {
            List<DXTemplateItem> loadNowList = new ArrayList<>();
            loadNowList.add(oriTemplateItem);
            mDinamicXEngine.downLoadTemplates(loadNowList);
            mTemplateViewCallbacks.put(oriTemplateItem, templateViewCallback);
            return;
        }

        // 渲染模版View
        DXResult<DXRootView> rootViewException = mDinamicXEngine.createView(mContext, savedTemplate);

        if (rootViewException.result == null) {
            List<DXTemplateItem> loadNowList = new ArrayList<>();
            loadNowList.add(oriTemplateItem);
            mDinamicXEngine.downLoadTemplates(loadNowList);
            mTemplateViewCallbacks.put(oriTemplateItem, templateViewCallback);
        } else {
            // On success, the callback's data is rendered into the new root view before
            // onRenderView receives the whole DXResult.
            mDinamicXEngine.renderTemplate(rootViewException.result, templateViewCallback.getRenderData());
            templateViewCallback.onRenderView(rootViewException);
        }
    }

    public void downloadTemplates(List<DXTemplateItem> templateItemList, TemplatesCompleteListener listener) {
        // A null or empty list completes at once. Starting a new batch replaces any pending
        // listener and item list, so an earlier batch's listener is dropped.
        if(templateItemList == null || templateItemList.size() == 0) {
            if(listener != null) {
                listener.onTemplatesComplete();
            }
            return;
        }
        mDownloadTemplateCompleteListener = listener;
        // A copy, so that removing finished items does not change the caller's list.
        mPendingBatchItems = new ArrayList<>(templateItemList);
        mDinamicXEngine.downLoadTemplates(templateItemList);
    }
    private TemplatesCompleteListener mDownloadTemplateCompleteListener;
    private List<DXTemplateItem> mPendingBatchItems;
    public interface TemplatesCompleteListener {
        void onTemplatesComplete();
    }

    @Override
    public void onNotificationListener(DXNotificationResult result) {
        if (mDestroy) {
            return;
        }
        if (result.finishedTemplateItems != null) {
            for (DXTemplateItem itemResult : result.finishedTemplateItems) {
                TemplateViewCallback cb = mTemplateViewCallbacks.get(itemResult);
                if (cb != null) {
                    // The callback is removed before getDXRenderView runs. If that call starts
                    // another download, the entry it stores is kept instead of being deleted
                    // afterwards.
                    mTemplateViewCallbacks.remove(itemResult);
                    getDXRenderView(itemResult, cb);
                }
            }
        }
        if (mDXNotificationListener != null) {
            mDXNotificationListener.onNotificationListener(result);
        }
        // This listener is called once, after every item of its own batch has finished or failed,
        // and is then cleared.
        if(mDownloadTemplateCompleteListener != null && mPendingBatchItems != null) {
            // Example: for batch [A, B], a notification that finishes A leaves [B]; a later one
            // that fails B empties the list and fires the listener.
            if (result.finishedTemplateItems != null) {
                mPendingBatchItems.removeAll(result.finishedTemplateItems);
            }
            if (result.failedTemplateItems != null) {
                mPendingBatchItems.removeAll(result.failedTemplateItems);
            }
            if (mPendingBatchItems.isEmpty()) {
                // The fields are cleared before the call, so a listener that starts a new batch
                // from inside the callback does not have it wiped.
                TemplatesCompleteListener listener = mDownloadTemplateCompleteListener;
                mDownloadTemplateCompleteListener = null;
                mPendingBatchItems = null;
                listener.onTemplatesComplete();
            }
        }
    }
    /**
     * Only sets the flag. The engine and its registrations are left in place; later notifications
     * are simply ignored.
     */
    public void destroy() {
        if (mDestroy) {
            return;
        }
        mDestroy = true;
    }

    public IDXNotificationListener getDXNotificationListener() {
        return mDXNotificationListener;
    }

    public void setDXNotificationListener(IDXNotificationListener DXNotificationListener) {
        mDXNotificationListener = DXNotificationListener;
    }


}
