/* Stand-in for the Weex 2 (MUS) render engine: the options one instance is created with. */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MUSInstanceConfig {
    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0), MUSRenderTypePlatform(1), MUSRenderTypeUnicorn(2);

        private final int value;

        MUSRenderType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public enum RenderMode {
        surface, texture, image
    }

    public static class WidgetConfig {
        public static class AppContext {
            public IMUSHandler workHandler;
            public long parentNativePtr;
            public final Map<String, Object> options = new HashMap<>();

            public Map<String, Object> toMap() {
                return options;
            }
        }

        public static class MainContext {
            public Map<String, Object> envOptions;
        }
    }

    private MUSRenderType musRenderType = MUSRenderType.MUSRenderTypeUnspecific;
    private RenderMode renderMode = RenderMode.surface;
    private boolean useDomAPI;
    private boolean opaque = true;
    private boolean preciseExpose;
    private boolean recycledWhenDetached;
    private Float rpxPerFrame;
    private String debugIdentity;
    private ISplashView splashView;
    private IMUSOnCreateViewListener onCreateViewListener;
    private WidgetConfig.AppContext widgetAppConfig;
    private WidgetConfig.MainContext widgetMainConfig;
    private Map<String, Boolean> widgetOrangeConfig;
    private long[] unicornTraceMethods;
    private final List<String> unicornConfigs = new ArrayList<>();

    public MUSRenderType getMusRenderType() {
        return musRenderType;
    }

    public void setMusRenderType(MUSRenderType musRenderType) {
        this.musRenderType = musRenderType;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public boolean useDomAPI() {
        return useDomAPI;
    }

    public void setUseDomAPI(boolean useDomAPI) {
        this.useDomAPI = useDomAPI;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isPreciseExpose() {
        return preciseExpose;
    }

    public boolean isRecycledWhenDetached() {
        return recycledWhenDetached;
    }

    public Float getRpxPerFrame() {
        return rpxPerFrame;
    }

    public String getDebugIdentity() {
        return debugIdentity;
    }

    public ISplashView getSplashView() {
        return splashView;
    }

    public void setSplashView(ISplashView splashView) {
        this.splashView = splashView;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        return onCreateViewListener;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        this.onCreateViewListener = onCreateViewListener;
    }

    public WidgetConfig.AppContext getWidgetAppConfig() {
        return widgetAppConfig;
    }

    public WidgetConfig.MainContext getWidgetMainConfig() {
        return widgetMainConfig;
    }

    public Map<String, Boolean> getWidgetOrangeConfig() {
        return widgetOrangeConfig;
    }

    public long[] getUnicornTraceMethods() {
        return unicornTraceMethods;
    }

    public void addUnicornConfig(String config) {
        unicornConfigs.add(config);
    }

    public List<String> getUnicornConfigs() {
        return unicornConfigs;
    }
}
