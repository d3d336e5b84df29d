package io.unicorn.plugin.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.embedding.android.FlutterView;
import io.unicorn.embedding.engine.mutatorsstack.FlutterMutatorsStack;
import io.unicorn.embedding.engine.script.UnicornExecutor;
import io.unicorn.view.TextureRegistry;

import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformViewsControllerTest {
    private static final int TEXTURE = PlatformViewsController.PlatformViewsMode.TextureDisplay.ordinal();

    /** A page component with one attribute and one method. */
    public static class Box extends WeexPlatformView {
        final View view;
        String label;
        boolean disposed;

        public Box(Context context, int viewId) {
            super(context, viewId);
            view = new View(context);
        }

        @Override
        public View getView() {
            return view;
        }

        @WXComponentProp(name = "label")
        public void setLabel(String label) {
            this.label = label;
        }

        @JSMethod
        public String repeat(String text, int times) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < times; i++) {
                sb.append(text);
            }
            return sb.toString();
        }

        @Override
        protected void onDispose() {
            disposed = true;
        }
    }

    private PlatformViewsController controller;
    private FlutterView flutterView;
    private final boolean[] released = {false};
    private Box box;
    private float density;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        density = context.getResources().getDisplayMetrics().density;
        controller = new PlatformViewsController();
        controller.attach(context, new TextureRegistry() {
            @Override
            public SurfaceTextureEntry createSurfaceTexture() {
                return new SurfaceTextureEntry() {
                    @Override
                    public SurfaceTexture surfaceTexture() {
                        return null;
                    }

                    @Override
                    public long id() {
                        return 42;
                    }

                    @Override
                    public void release() {
                        released[0] = true;
                    }
                };
            }
        }, new UnicornExecutor());
        flutterView = new FlutterView(context);
        controller.attachToView(flutterView);
        controller.getRegistry().registerViewFactory("box", new PlatformViewFactory() {
            @Override
            public PlatformView create(Context context, int viewId) {
                box = new Box(context, viewId);
                return box;
            }
        });
    }

    @Test
    public void textureViewIsPlacedBoundUpdatedCalledResizedAndDisposed() throws Exception {
        HashMap<String, String> attrs = new HashMap<>();
        attrs.put("label", "hi");
        HashMap<String, String> layout = new HashMap<>();
        layout.put("l_width", "100");
        layout.put("l_height", "50");
        layout.put("l_top", "10");
        layout.put("l_left", "5");
        assertEquals(42, controller.createPlatformView("box", 1, TEXTURE, attrs, layout, new HashSet<String>()));
        assertEquals("hi", box.label);
        assertEquals(1, flutterView.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flutterView.getChildAt(0).getLayoutParams();
        assertEquals(Math.round(100 * density), params.width);
        assertEquals(Math.round(10 * density), params.topMargin);
        assertEquals(Math.round(5 * density), params.leftMargin);

        attrs.put("label", "bye");
        controller.updatePlatformViewAttrs(1, attrs, true);
        assertEquals("bye", box.label);
        assertEquals("abab", controller.callComponentMethod(1, "repeat", "[\"ab\", 2]"));

        // growing the view gives its new logical size packed as width << 16 | height
        assertEquals(200 << 16 | 80, controller.resizePlatformView(1, TEXTURE, 200, 80));
        controller.offset(1, 20, 30);
        params = (FrameLayout.LayoutParams) flutterView.getChildAt(0).getLayoutParams();
        assertEquals(Math.round(200 * density), params.width);
        assertEquals(Math.round(20 * density), params.topMargin);
        assertEquals(Math.round(30 * density), params.leftMargin);

        controller.disposePlatformView(1, TEXTURE);
        assertTrue(box.disposed);
        assertTrue(released[0]);
        assertEquals(0, flutterView.getChildCount());
    }

    @Test
    public void punchingViewShowsInsideItsParentOnFirstDisplay() {
        controller.createPlatformView("box", 6, PlatformViewsController.PlatformViewsMode.PunchingDisplay.ordinal(),
                new HashMap<String, String>(), new HashMap<String, String>(), new HashSet<String>());
        controller.onDisplayPlatformView(6, 0, 0, 10, 10, 10, 10, new FlutterMutatorsStack());
        assertEquals(1, flutterView.getChildCount());
        assertTrue(box.view.getParent() == flutterView.getChildAt(0));
    }

    @Test
    public void unregisteredTypesAndASecondViewUnderOneIdAreRefused() {
        try {
            controller.createPlatformView("map", 3, TEXTURE, new HashMap<String, String>(),
                    new HashMap<String, String>(), new HashSet<String>());
            fail("unregistered type made a view");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("map"));
        }
        HashMap<String, String> layout = new HashMap<>();
        controller.createPlatformView("box", 4, TEXTURE, new HashMap<String, String>(), layout, new HashSet<String>());
        try {
            controller.createPlatformView("box", 4, TEXTURE, new HashMap<String, String>(), layout, new HashSet<String>());
            fail("two views under one id");
        } catch (IllegalStateException expected) {
            assertEquals(1, flutterView.getChildCount());
        }
    }
}
