package com.alipay.mobile.egg.rpc;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.egg.util.EggHelper;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncCallbackImplTest {

    @After
    public void tearDown() {
        EggHelper.remove(EggHelper.EGG_CONFIG_VERSION);
        EggHelper.remove(EggHelper.EGG_CONFIG_NEXT_VERSION);
        EggHelper.remove(EggHelper.EGG_CONFIG_LIST);
    }

    private static void push(String payload) {
        SyncMessage message = new SyncMessage();
        message.id = "m1";
        message.userId = "u";
        message.biz = "EGG";
        message.msgData = "[{\"pl\":" + JSON.toJSONString(payload) + "}]";
        new SyncCallbackImpl().onReceiveMessage(message);
    }

    private static String await(String key) throws InterruptedException {
        for (int i = 0; i < 100 && EggHelper.getString(key).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return EggHelper.getString(key);
    }

    @Test
    public void aSyncedConfigIsStoredAsCurrentAndNextVersion() throws Exception {
        push("{\"action\":0,\"data\":{\"version\":\"7\",\"configs\":\"[{\\\"id\\\":1}]\"}}");
        assertEquals("[{\"id\":1}]", await(EggHelper.EGG_CONFIG_LIST));
        assertEquals("7", EggHelper.getString(EggHelper.EGG_CONFIG_VERSION));
        assertEquals("7", EggHelper.getString(EggHelper.EGG_CONFIG_NEXT_VERSION));
    }

    @Test
    public void aPullByTabOnlyRecordsTheNextVersion() throws Exception {
        EggHelper.setString(EggHelper.EGG_CONFIG_VERSION, "3");
        push("{\"action\":1,\"data\":{\"version\":\"4\"}}");
        assertEquals("4", await(EggHelper.EGG_CONFIG_NEXT_VERSION));
        assertEquals("3", EggHelper.getString(EggHelper.EGG_CONFIG_VERSION));
        assertEquals("", EggHelper.getString(EggHelper.EGG_CONFIG_LIST));
    }
}
