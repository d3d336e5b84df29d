package com.alipay.mobile.beehive.service.sync;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.service.BeehiveTransformService;
import com.alipay.mobile.beehive.service.bean.SpeechToTextCallBack;
import com.alipay.mobile.beehive.service.bean.SpeedToTextRpcResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.rome.mpaasapi.model.SyncMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncCallbackImplTest {

    /** The speech service keeps one listener per session uuid (SyncCallbackImpl caches it statically). */
    private static final Map<String, SpeechToTextCallBack> LISTENERS = new ConcurrentHashMap<>();
    private static final BeehiveTransformService SPEECH = new BeehiveTransformService() {
        @Override
        public SpeechToTextCallBack getSpeechToTextListener(String uuid) {
            return LISTENERS.get(uuid);
        }

        @Override
        public void unregisterSpeechToTextListener(String uuid) {
            LISTENERS.remove(uuid);
        }

        @Override
        public void checkSTTTimeout(long now, String uuid) {
        }
    };

    private final SpeedToTextRpcResult[] got = new SpeedToTextRpcResult[1];
    private final CountDownLatch done = new CountDownLatch(1);

    @After
    public void tearDown() {
        LISTENERS.clear();
        SyncServiceHelper.getInstance().unRegisterSyncCallback();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(BeehiveTransformService.class.getName());
    }

    private void listen(String uuid) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(BeehiveTransformService.class.getName(), SPEECH);
        LISTENERS.put(uuid, new SpeechToTextCallBack() {
            @Override
            public void onSuccess(SpeedToTextRpcResult result) {
                got[0] = result;
                done.countDown();
            }

            @Override
            public void onFail(SpeedToTextRpcResult result) {
                got[0] = result;
                done.countDown();
            }
        });
    }

    private void push(String payload) throws InterruptedException {
        SyncCallbackImpl callback = new SyncCallbackImpl();
        assertTrue(SyncServiceHelper.getInstance().registerSyncCallback(callback));
        SyncMessage message = new SyncMessage();
        message.id = "m1";
        message.userId = "u";
        message.biz = "SEARCH-VTT";
        message.msgData = "[{\"pl\":" + com.alibaba.fastjson.JSON.toJSONString(payload) + "}]";
        callback.onReceiveMessage(message);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void finalTextGoesToTheSessionListenerWhichIsThenDropped() throws Exception {
        listen("s1");
        push("{\"uuid\":\"s1\",\"status\":\"200\",\"result\":\"hello\",\"timestamp\":\"9\",\"isFinished\":\"1\"}");
        assertTrue(got[0].success);
        assertEquals("hello", got[0].result);
        assertTrue(got[0].isFinished);
        assertFalse(LISTENERS.containsKey("s1"));
    }

    @Test
    public void partialTextKeepsTheListener() throws Exception {
        listen("s2");
        push("{\"uuid\":\"s2\",\"status\":\"200\",\"result\":\"hel\",\"isFinished\":\"0\"}");
        assertFalse(got[0].isFinished);
        assertTrue(LISTENERS.containsKey("s2"));
    }

    @Test
    public void aFailureStatusIsPassedOnAndEndsTheSession() throws Exception {
        listen("s3");
        push("{\"uuid\":\"s3\",\"status\":\"503\"}");
        assertFalse(got[0].success);
        assertEquals(503, got[0].resultCode);
        // the failure is told before the listener is dropped, on the callback's own thread
        for (int i = 0; i < 100 && LISTENERS.containsKey("s3"); i++) {
            Thread.sleep(20);
        }
        assertFalse(LISTENERS.containsKey("s3"));
    }
}
