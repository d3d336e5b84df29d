// Stand-in for the pop-layer SDK's entry (a marketing-popup host: its trigger engine and config
// service are not here). It keeps the adapters, sets them up on setup(), and registers layer
// view classes by the type in their @PLViewInfo.
package com.alibaba.poplayer;

import android.app.Application;

import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.utils.PopLayerSharedPrererence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.LinkedHashMap;
import java.util.Map;

public class PopLayer {
    /** Marks an activity whose fragments may trigger layers too. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    public static final String VERSION = "1.0.0";
    private static PopLayer sReference;

    private final IFaceAdapter faceAdapter;
    private final IConfigAdapter pageConfigAdapter;
    private final IConfigAdapter appConfigAdapter;
    private final IConfigAdapter viewConfigAdapter;
    private final LayerManager layerManager;
    private final Map<String, Class<? extends PopLayerBaseView>> viewTypes = new LinkedHashMap<>();
    private String defaultViewType;
    private Application application;

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter pageConfigAdapter, IConfigAdapter appConfigAdapter,
                    IConfigAdapter viewConfigAdapter, ILayerMgrAdapter layerMgrAdapter) {
        this.faceAdapter = faceAdapter;
        this.pageConfigAdapter = pageConfigAdapter;
        this.appConfigAdapter = appConfigAdapter;
        this.viewConfigAdapter = viewConfigAdapter;
        this.layerManager = new LayerManager(layerMgrAdapter);
        sReference = this;
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public String getVersion() {
        return VERSION;
    }

    public Application getApp() {
        return application;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public void setup(Application application) {
        this.application = application;
        PopLayerSharedPrererence.init(application);
        if (faceAdapter != null) {
            faceAdapter.registerTrackViewTypes(application, this);
            faceAdapter.registerNavPreprocessor(application, this);
        }
        for (IConfigAdapter adapter : new IConfigAdapter[]{appConfigAdapter, pageConfigAdapter, viewConfigAdapter}) {
            if (adapter != null) {
                adapter.initializeConfigContainer(application, this);
                adapter.addConfigObserver(application, this);
            }
        }
        layerManager.init();
    }

    private final java.util.Set<String> manualPopPages = new java.util.HashSet<>();

    /** Marks a page whose pop layers are shown only when the app asks for them. */
    public synchronized void registerManualPopPage(Class<?> pageClass) {
        if (pageClass != null) {
            manualPopPages.add(pageClass.getName());
        }
    }

    public void registerLogAdapter(com.alibaba.poplayer.norm.ILogAdapter adapter) {
        com.alibaba.poplayer.utils.PopLayerLog.setLogAdapter(adapter);
    }

    public boolean registerViewType(Class<? extends PopLayerBaseView> viewClass) {
        PLViewInfo info = viewClass == null ? null : viewClass.getAnnotation(PLViewInfo.class);
        if (info == null) {
            return false;
        }
        viewTypes.put(info.type(), viewClass);
        if (info.isDefaultType()) {
            defaultViewType = info.type();
        }
        return true;
    }

    public Class<? extends PopLayerBaseView> getViewType(String type) {
        Class<? extends PopLayerBaseView> clazz = type == null ? null : viewTypes.get(type);
        return clazz != null || defaultViewType == null ? clazz : viewTypes.get(defaultViewType);
    }
}
