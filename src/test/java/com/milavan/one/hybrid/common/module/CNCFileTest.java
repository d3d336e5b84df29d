package com.milavan.one.hybrid.common.module;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.one.hybrid.common.base.HybridResponse;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNCFileTest {

    private final List<HybridResponse> got = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            got.add((HybridResponse) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add((HybridResponse) data);
        }
    };

    private static CNCFile module(Activity page) {
        CNCFile module = new CNCFile();
        module.mWXSDKInstance = new WXSDKInstance(page);
        return module;
    }

    @Test
    public void pageWritesReadsAndDeletesItsPrivateFile() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCFile file = module(page);
        file.writeFile("notes/a.txt", "hello", callback);
        File onDisk = new File(page.getFilesDir(), "cnfile/notes/a.txt");
        assertTrue(onDisk.exists());
        file.readFile("notes/a.txt", callback);
        file.deleteFile("notes/a.txt", callback);

        assertEquals(3, got.size());
        assertTrue(got.get(0).success && got.get(1).success && got.get(2).success);
        assertEquals("hello", got.get(1).data);
        assertFalse(onDisk.exists());
    }

    @Test
    public void pathLeavingTheFileFolderOrAMissingFileFails() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CNCFile file = module(page);
        file.writeFile("../escape.txt", "x", callback);
        file.readFile("none.txt", callback);

        assertFalse(new File(page.getFilesDir(), "escape.txt").exists());
        assertEquals(2, got.size());
        assertFalse(got.get(0).success);
        assertEquals("1006", got.get(0).code);
        assertFalse(got.get(1).success);
        assertTrue(got.get(1).message.startsWith("readFile fail:"));
    }
}
