/*
 * RecyclerView adapter that renders each element of a JSON array with a DinamicX template. setData
 * drops items whose template is invalid. buildViewTypes then gives each position a view type: one
 * type per distinct template identifier, or -1 when the template is missing, outdated or throws,
 * in which case it is queued for download. When the engine reports downloads through the listener
 * set in the constructor, the types are rebuilt and the list is refreshed. onCreateViewHolder
 * builds a DX view for a type's template, or a blank View for -1. onBindViewHolder renders the
 * item's JSON into that view and logs an exposure hit.
 */
package com.milavan.cs.dynamicx.engine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 使用DinamicX模板渲染业务数据的RecyclerView适配器
 */
public class DXBizDataAdapter extends RecyclerView.Adapter<TemplateItemHolder> {
    /**
     * The current items. setData replaces this array; it starts out empty.
     */
    private JSONArray mData;

    // 模板类型， 是用来控制UI复用的复用标识
    private HashMap<Integer, Integer> mPositionTypes = new HashMap<>();
    /**
     * Maps a template identifier to its assigned view type. It is never cleared, so a template
     * keeps the same type across data sets.
     */
    private HashMap<String, Integer> mTemplateTypes = new HashMap<>(128);

    // DX模板，模板类型->模板
    private HashMap<Integer, DXTemplateItem> mTypeDinamicTemplates = new HashMap<>(128);


    private Context mContext;
    private DXBizEngine mDynamicXBiz;
    /**
     * The last view type handed out. It is incremented before use, so real types start at 1 and
     * never collide with -1.
     */
    private int mViewType = 0;

    /**
     * True only while the last rebuild queued downloads; the notification listener rebuilds only
     * in that case.
     */
    private boolean mHasTemplateDownload;
    private DinamicXEngine mDynamicXEngine;

    public DXBizDataAdapter(Context context, DXBizEngine dynamicXBiz) {
        mContext = context;
        mData = new JSONArray();
        mDynamicXBiz = dynamicXBiz;
        mHasTemplateDownload = false;

        mDynamicXEngine = mDynamicXBiz.getDinamicXEngine();
        // Replaces any listener previously set on the shared DXBizEngine. It runs after the engine
        // has handled its own parked render callbacks.
        mDynamicXBiz.setDXNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult result) {
                // 如果downLoadTemplateList有模板下载,
                // 等所有模板数据下载完成后，重新计算viewType，布局
                if (mHasTemplateDownload) {
                    buildViewTypes(mData);
                    notifyDataSetChanged();
                }
            }
        });
    }
    public void setData(JSONArray data) {
        // A null or empty array is ignored and the previous data is kept, so this method cannot
        // clear the list.
        if(null == data || data.size() == 0) {
            return;
        }
        // 过滤掉不合法数据
        removeInvalidData(data);

        mData = data;
        // 从头构建 ViewTypes
        buildViewTypes(mData);
        notifyDataSetChanged();
    }

    /**
     * 移除数据中的非法数据
     */
    private void removeInvalidData(JSONArray array) {
        // The index advances only when nothing was removed, because remove shifts the next item
        // into position i. For [bad, bad, ok], i stays 0 for two removals and then checks ok.
        for (int i = 0; i < array.size(); ) {
            JSONObject jsonObject = array.getJSONObject(i);
            if (!DXTemplateUtil.isTemplateValid(jsonObject)) {
                array.remove(i);
            }
            else {
                i++;
            }
        }
    }

    private void buildViewTypes(JSONArray data) {
        List<DXTemplateItem> downLoadTemplateList = new ArrayList<>();
        // An exception skips only that item, which gets -1 so its position stays blank. The
        // downloads collected from the other items are still requested.
        for (int i = 0; i < data.size(); i++) {
            try {
                JSONObject messageData = data.getJSONObject(i);
                DXTemplateItem tmpItem = DXTemplateUtil.getTemplateItem(messageData);

                String tmpIdentifier = tmpItem.getIdentifier();

                // 模板缓存中已经有了模板
                if (mTemplateTypes.containsKey(tmpIdentifier)) {
                    mPositionTypes.put(i, mTemplateTypes.get(tmpIdentifier));
                    continue;
                }
                final DXTemplateItem loadedTemplate = mDynamicXEngine.fetchTemplate(tmpItem);
                boolean needDownloadTemplate = false;
                if (loadedTemplate == null) {
                    needDownloadTemplate = true;
                } else {
                    // native中已经存在模板，判断是否版本低,版本高则表示需要下载
                    if (loadedTemplate.version < tmpItem.version) {
                        needDownloadTemplate = true;
                    }
                }

                // 如果native端没有模板或者版本低，需要下载
                if (needDownloadTemplate) {
                    // An invalid item is not queued for download, but its position still gets -1.
                    if (DXTemplateUtil.isTemplateValid(tmpItem)) {
                        downLoadTemplateList.add(tmpItem);
                    }
                    mPositionTypes.put(i, -1);
                } else {
                    // native端存在模板，但是模板类型没有计算过，重新计算下
                    String key = loadedTemplate.getIdentifier();
                    if (mTemplateTypes.containsKey(key)) {
                        mPositionTypes.put(i, mTemplateTypes.get(key));
                    } else {
                        // 通过DX类型模板直接计算出来一个需要创建的viewtype
                        int viewType = ++mViewType;
                        mTemplateTypes.put(key, viewType);

                        // DX类型模板
                        mTypeDinamicTemplates.put(mViewType, loadedTemplate);
                        mPositionTypes.put(i, mViewType);
                    }
                }
            } catch (Exception e) {
                // 出现异常时跳过该条数据
                mPositionTypes.put(i, -1);
            }
        }

        // This flag decides whether the next engine notification triggers a rebuild.
        if (downLoadTemplateList.size() > 0) {
            mHasTemplateDownload =true;
            mDynamicXEngine.downLoadTemplates(downLoadTemplateList);
        } else {
            mHasTemplateDownload = false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mPositionTypes.get(position);
    }

    @Override
    public TemplateItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 模板加载失败，则创建一个空的view,定义的viewType为-1
        if(viewType == -1) {
            // A blank holder with a null template, which onBindViewHolder skips.
            return new TemplateItemHolder(new View(mContext), null);
        }
        // 找不到对应模板，同样创建一个空的view
        DXTemplateItem dxTemplate = mTypeDinamicTemplates.get(viewType);
        if(dxTemplate == null) {
            return new TemplateItemHolder(new View(mContext), null);
        }
        mDynamicXEngine.createView(mContext, dxTemplate);
        DXResult<DXRootView> result =  mDynamicXEngine.createView(mContext,dxTemplate);
        return new TemplateItemHolder(result.result,dxTemplate);
    }

    @Override
    public void onBindViewHolder(TemplateItemHolder holder, int position) {
        if(holder.getTemplateItem() == null) {
            return;
        }
        JSONObject jsonObject = mData.getJSONObject(position);
        // Relies on itemView being the DXRootView that onCreateViewHolder created for every holder
        // with a non-null template.
        mDynamicXEngine.renderTemplate((DXRootView) holder.itemView, jsonObject);
        handleViewExpo(jsonObject);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private void handleViewExpo(JSONObject renderData) {
        // 加入组件曝光UT日志
        String closeExpoConfig = OrangeConfig.getInstance().getConfig("ut_config", "close_expo", "false");
        if ("true".equals(closeExpoConfig)) {
            return;
        }

        /**
         * 组件级别曝光埋点
         */
        if (renderData != null) {
            // The template's "name" is used both as the event name and as the componentName
            // dimension, and the whole item JSON is sent as "data".
            String name = renderData.getJSONObject("template").getString("name");
            String data = renderData.toString();
            if (name != null && data != null) {
                Map dimensionValues = new HashMap();
                dimensionValues.put("componentName", name);
                dimensionValues.put("data", data);
                CNStatisticHelper.customHit("wb_home", name, dimensionValues);
            }
        }
    }
}
