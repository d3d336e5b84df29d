package com.alipay.mobile.beehive.audio.plugin;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.LruCache;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.milavan.hybridenginesdk.MiniIdTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio player's sources are told apart and resolved to what the player can open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioSourceParserTest {

    private static class Result implements AudioSourceParser.SourceParserListener {
        boolean success;
        boolean changed;
        Object target;
        int type = -2;
        Map<String, Object> extra;

        @Override
        public void onParseResult(boolean success, boolean changed, String originSource, Object targetSource, int type,
                                  Map<String, Object> extra) {
            this.success = success;
            this.changed = changed;
            this.target = targetSource;
            this.type = type;
            this.extra = extra;
        }
    }

    private static Result parse(String src, H5Event event) {
        Result result = new Result();
        AudioSourceParser.parseSrc(src, event, result);
        return result;
    }

    @SuppressWarnings("unchecked")
    private static LruCache<String, AudioSourceParser.CDNUrlWrapper> upsCache() throws Exception {
        Field field = AudioSourceParser.class.getDeclaredField("sUPSCache");
        field.setAccessible(true);
        return (LruCache<String, AudioSourceParser.CDNUrlWrapper>) field.get(null);
    }

    private static H5Event pageEvent(final String appId) {
        final Bundle params = new Bundle();
        params.putString("appId", appId);
        H5Page page = (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> "getParams".equals(method.getName()) ? params : null);
        return new H5Event.Builder().target(page).build();
    }

    @After
    public void tearDown() throws Exception {
        upsCache().evictAll();
    }

    @Test
    public void localFileAddressResolvesToItsPathAndBack() {
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3").getPath();
        String src = MiniIdTool.encodeToLocalId(path, MiniIdTool.AUDIO);

        Result result = parse(src, null);

        assertTrue(result.success);
        assertTrue(result.changed);
        assertEquals(AudioSourceParser.SRC_APFILE_PATH, result.type);
        assertEquals(path, result.target);
        assertEquals(src, AudioSourceParser.getOriginalPath(path));
    }

    @Test
    public void playableSourcesPassUnchangedByKind() {
        String djangoId = "0123456789abcdef0123456789abcdef";
        Object[][] cases = {
                {"/sdcard/a.mp3", AudioSourceParser.SRC_DISK_PATH},
                {"file:///sdcard/a.mp3", AudioSourceParser.SRC_DISK_PATH},
                {djangoId, AudioSourceParser.SRC_DJANGO_ID},
                {"https://cdn.example/a.mp3", AudioSourceParser.SRC_HTTP_URL},
        };
        for (Object[] c : cases) {
            Result result = parse((String) c[0], null);
            assertTrue((String) c[0], result.success);
            assertFalse((String) c[0], result.changed);
            assertEquals((String) c[0], c[1], result.type);
            assertEquals(c[0], result.target);
        }
    }

    @Test
    public void userFileAddressMapsIntoTheAppsUserFolder() {
        File usr = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tinyapp/2021001/usr");

        Result result = parse("https://usr/music/a.mp3", pageEvent("2021001"));
        assertTrue(result.success);
        assertEquals(AudioSourceParser.SRC_USER_PATH, result.type);
        assertEquals(new File(usr, "music/a.mp3").getAbsolutePath(), result.target);

        assertNull(parse("https://usr/../../secret.db", pageEvent("2021001")).target);
    }

    @Test
    public void failuresAreReportedAsSuch() {
        Result empty = parse("", null);
        assertFalse(empty.success);
        assertEquals(AudioSourceParser.SRC_INVALID, empty.type);

        // A page-relative path with no page (and no package content) fails.
        Result relative = parse("media/a.mp3", new H5Event.Builder().build());
        assertFalse(relative.success);
        assertEquals(AudioSourceParser.SRC_RELATIVE_PATH, relative.type);
    }

    @Test
    public void videoIdUsesCachedUrlUntilItExpires() throws Exception {
        upsCache().put("XMzk1", new AudioSourceParser.CDNUrlWrapper("XMzk1", "https://cdn.example/XMzk1.m4a"));
        Result cached = parse("XMzk1", new H5Event.Builder().build());
        assertTrue(cached.success);
        assertEquals(AudioSourceParser.SRC_YOUKU_ID, cached.type);
        assertEquals("https://cdn.example/XMzk1.m4a", cached.target);

        upsCache().get("XMzk1").expiresAt = System.currentTimeMillis() - 1;
        // Expired: dropped and asked again of the video-info server, which cannot be reached here.
        Result asked = parse("XMzk1", new H5Event.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(upsCache().get("XMzk1"));
        assertFalse(asked.success);
        assertNull(asked.target);
        assertTrue(asked.extra.containsKey("errCode"));
    }
}
