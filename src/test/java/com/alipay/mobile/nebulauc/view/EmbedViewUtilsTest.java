package com.alipay.mobile.nebulauc.view;

import android.app.Application;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbedViewUtilsTest {

    /** The kernel's side: keeps the listeners it is given, so the test can play the kernel's events. */
    private static class Container implements IEmbedViewContainer {
        OnStateChangedListener state;
        OnParamChangedListener params;
        OnVisibilityChangedListener visibility;
        SurfaceListener surface;

        @Override
        public void setOnStateChangedListener(OnStateChangedListener listener) {
            state = listener;
        }

        @Override
        public void setOnParamChangedListener(OnParamChangedListener listener) {
            params = listener;
        }

        @Override
        public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
            visibility = listener;
        }

        @Override
        public void setSurfaceListener(SurfaceListener listener) {
            surface = listener;
        }
    }

    @Test
    public void aPageElementGetsItsContainerViewAndEvents() {
        final View view = new View(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        final List<String> created = new ArrayList<>();
        IEmbedViewManager manager = (elementId, type) -> {
            created.add(elementId + "/" + type);
            return (IEmbedView) Proxy.newProxyInstance(IEmbedView.class.getClassLoader(), new Class<?>[] {IEmbedView.class},
                    (proxy, method, args) -> {
                        calls.add(method.getName());
                        if ("getView".equals(method.getName())) {
                            return view;
                        }
                        return method.getReturnType() == boolean.class ? true : null;
                    });
        };

        Container canvas = new Container();
        com.uc.webview.export.extension.IEmbedView wrapper = EmbedViewUtils.getIEmbedViewForNX(manager, config(7, "canvas", "c1"), canvas);
        assertSame(view, wrapper.getView());
        canvas.state.onAttachedToWebView();
        canvas.visibility.onVisibilityChanged(2);
        canvas.surface.onSurfaceDestroyed((Surface) null);
        canvas.state.onDestroy();
        assertEquals("[getView, onAttachedToWebView, onEmbedViewVisibilityChanged, onSurfaceDestroyed, onDestroy]", calls.toString());

        // a component is known by the kernel's numeric id, and only canvases get the surface
        Container component = new Container();
        EmbedViewUtils.getIEmbedViewForNX(manager, config(8, "TINY_COMPONENT", "x"), component);
        assertEquals("[c1/canvas, 8/TINY_COMPONENT]", created.toString());
        assertNull(component.surface);

        assertNull(EmbedViewUtils.getIEmbedViewForNX(null, config(9, "canvas", "c2"), new Container()));
    }

    @Test
    public void anOlderPageHearsItsEmbeddedViewsByTheirId() {
        final View view = new View(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        APWebViewListener listener = (APWebViewListener) Proxy.newProxyInstance(APWebViewListener.class.getClassLoader(),
                new Class<?>[] {APWebViewListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + ":" + args[2]);
                    return "getEmbedView".equals(method.getName()) ? view : null;
                });
        Container container = new Container();
        com.uc.webview.export.extension.IEmbedView wrapper = EmbedViewUtils.getIEmbedViewForLegacy(listener, config(5, "map", "m1"), container);
        container.params.onParamChanged(new String[] {"zoom"}, new String[] {"12"});
        container.state.onDetachedFromWebView();
        assertSame(view, wrapper.getView());
        assertEquals("[getEmbedView:5, onEmbedViewParamChanged:5, onEmbedViewDetachedFromWebView:5]", heard.toString());
    }

    private static EmbedViewConfig config(int id, String type, String elementId) {
        EmbedViewConfig config = new EmbedViewConfig();
        config.mEmbedViewID = id;
        config.mType = type;
        config.mWidth = 100;
        config.mHeight = 50;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("id", elementId);
        config.mObjectParam = params;
        return config;
    }
}
