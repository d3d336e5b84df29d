package com.alipay.mobile.nebulabiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5LongClickOptionPluginTest {

    private Locale previousLocale;
    private MicroApplicationContext host;
    private H5LongClickOptionPlugin plugin;

    @Before
    public void setUp() {
        previousLocale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        host = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        // the decoder reads a web link in any image
        host.registerService(ScanService.class.getName(), new ScanService() {
            @Override
            public String syncScanBitmapFromBitmap(Bitmap bitmap) {
                return bitmap == null ? null : "https://pay.example.com/code/42";
            }
        });
    }

    @After
    public void tearDown() {
        Locale.setDefault(previousLocale);
        host.unregisterService(ScanService.class.getName());
        H5Service h5Service = host.findServiceByInterface(H5Service.class.getName());
        h5Service.getPluginManager().unregister(plugin);
    }

    @Test
    public void longPressOnAnImageWithACodeOffersToOpenItInThePage() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> loaded = new ArrayList<>();
        final H5Context context = new H5Context() {
            @Override
            public android.content.Context getContext() {
                return activity;
            }
        };
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return context;
                        case "isNebulaX":
                            return true;
                        case "loadUrl":
                            loaded.add((String) args[0]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
        H5BridgeContext bridge = (H5BridgeContext) Proxy.newProxyInstance(H5BridgeContext.class.getClassLoader(),
                new Class<?>[] {H5BridgeContext.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);

        plugin = new H5LongClickOptionPlugin();
        H5Service h5Service = host.findServiceByInterface(H5Service.class.getName());
        h5Service.getPluginManager().register(plugin);
        JSONObject params = new JSONObject();
        params.put("imgUrl", pngDataUrl());
        assertTrue(h5Service.sendEvent(new H5Event.Builder().action("h5PageLongClick").target(page).param(params).build(), bridge));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        assertEquals("Save to phone", items.getItem(0));
        // the code is looked for off the main thread; the item to open it follows
        long deadline = System.currentTimeMillis() + 5000;
        while (items.getCount() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Open the code in the image", items.getItem(1));

        shadowOf(dialog).clickOnItem(1);
        assertEquals("https://pay.example.com/code/42", loaded.get(0));
    }

    private static String pngDataUrl() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
