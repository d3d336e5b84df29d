package com.alipay.mobile.nebulax.resource.extensions;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alipay.mobile.h5container.api.H5Page;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceProviderExtensionTest {

    private RVMultimediaProxy previousMedia;
    private File media;

    @Before
    public void setUp() throws Exception {
        previousMedia = RVProxy.get(RVMultimediaProxy.class);
        media = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        write(media, "jpeg bytes");
        RVProxy.set(RVMultimediaProxy.class, localId -> "abc123".equals(localId) ? "file://" + media.getPath() : null);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVMultimediaProxy.class, previousMedia);
    }

    @Test
    public void answersLocalImagesUserFilesAndBuiltInPagesBeforeTheNetwork() throws Exception {
        final Bundle params = new Bundle();
        params.putString("appId", "2021000000001234");
        final Object page = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Page.class, H5Page.class},
                (proxy, method, args) -> "getParams".equals(method.getName()) ? params
                        : method.getReturnType() == boolean.class ? false : null);
        App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                (proxy, method, args) -> "getActivePage".equals(method.getName()) ? page : null);
        write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tinyapp/2021000000001234/usr/notes/a.txt"), "note");

        ResourceProviderExtension extension = new ResourceProviderExtension();
        extension.setNode(new WeakReference<>(app));
        extension.onInitialized();

        Resource image = extension.getResource(new ResourceQuery("https://resource/abc123.image"));
        assertArrayEquals("jpeg bytes".getBytes(StandardCharsets.UTF_8), image.getBytes());
        assertEquals("image/jpeg", ((OfflineResource) image).getMimeType());
        assertNull(extension.getResource(new ResourceQuery("https://resource/unknown.image")));

        assertEquals("note", new String(extension.getResource(new ResourceQuery("https://usr/notes/a.txt")).getBytes(), StandardCharsets.UTF_8));
        assertNull(extension.getResource(new ResourceQuery("https://usr/../../other/usr/secret.txt")));

        Resource blank = extension.getResource(new ResourceQuery("https://container.example/h5container/white_link.html"));
        assertEquals("text/html", ((OfflineResource) blank).getMimeType());
        assertTrue(new String(blank.getBytes(), StandardCharsets.UTF_8).contains("<html>"));

        assertNull(extension.getResource(new ResourceQuery("https://shop.example.com/index.html")));
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
