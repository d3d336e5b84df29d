/*
 * Initializes the DinamicX engine as a startup task. It looks up the config service and registers
 * the custom slider widget and the TUrlImageView-based image loader. It then applies the service's
 * debug flag and calls DinamicXEngine.initialize with the service's context.
 */
package com.milavan.cs.dynamicx.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.dynamicx.image.TUrlImageViewDXImageViewImpl;
import com.milavan.cs.dynamicx.widget.CNDXSliderLayout;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DinamicXEngineInitTask extends CNTask {
    public DinamicXEngineInitTask(String name, boolean isHighPriority) {
        super(name, isHighPriority);
    }

    @Override
    public void doTask() {
        BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // If no ConfigService is registered, the engine is left uninitialized and the task returns
        // without logging.
        if (bgxConfigService == null) {
            return;
        }
        DXGlobalInitConfig.Builder configBuilder = new DXGlobalInitConfig.Builder();

        // The 5 is only an initial capacity, and a single widget is added.
        DXLongSparseArray<IDXBuilderWidgetNode> map = new DXLongSparseArray<>(5);
        // widget type id of the slider layout
        map.put(7645421793448373229L, new CNDXSliderLayout.Builder());
        configBuilder.withDxWidgetMap(map);
        configBuilder.withWebImageInterface(new TUrlImageViewDXImageViewImpl());

        configBuilder.withDebug(bgxConfigService.debug);

        // Every builder setting must be made before build(), since only the built config reaches
        // initialize.
        DinamicXEngine.initialize(bgxConfigService.context, configBuilder.build());
    }
}
