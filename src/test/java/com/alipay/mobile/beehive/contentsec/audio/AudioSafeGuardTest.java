package com.alipay.mobile.beehive.contentsec.audio;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.infosec.content.service.facade.HoloxContentCheckService;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckEventPB;
import com.alipay.infosec.content.service.facade.model.HoloxClientCheckResultPB;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.beehive.contentsec.rpc.ContentDecisionRpc;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioSafeGuardTest {

    /** Audio urls the content check server was asked about. */
    private static final List<String> ASKED = new ArrayList<>();
    private final List<String> acks = new ArrayList<>();
    private final IEventSubscriber player = new IEventSubscriber() {
        @Override
        public void onEvent(String event, Object data) {
            Map<?, ?> ack = (Map<?, ?>) data;
            acks.add(ack.get("url") + "=" + ack.get("passed"));
        }
    };

    /** The content check facade is looked up once and kept. */
    private static void dropFacade() throws Exception {
        Field facade = ContentDecisionRpc.class.getDeclaredField("contentCheckService");
        facade.setAccessible(true);
        facade.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        dropFacade();
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.registerService(ConfigService.class.getName(), new ConfigService());
        // the content check server rejects audio whose address names "bad"
        context.registerService(RpcService.class.getName(), new RpcService() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T getRpcProxy(Class<T> clazz) {
                return (T) new HoloxContentCheckService() {
                    @Override
                    public HoloxClientCheckResultPB clientCheck(HoloxClientCheckEventPB event) {
                        String url = event.contentData.entries.get(0).value.audios.get(0).address;
                        ASKED.add(url);
                        HoloxClientCheckResultPB result = new HoloxClientCheckResultPB();
                        result.success = true;
                        result.resultCode = url.contains("bad") ? "REJECTED" : "PASSED";
                        return result;
                    }
                };
            }
        });
        // The guard subscribes when its class is first loaded with the config service present;
        // the class may have been loaded earlier in this JVM, so subscribe its instance again.
        Field instance = AudioSafeGuard.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        IEventSubscriber guard = (IEventSubscriber) instance.get(null);
        EventBusManager.getInstance().unregister(guard);
        EventBusManager.getInstance().register(guard, ThreadMode.CURRENT, "bee_check_audio");
        EventBusManager.getInstance().register(player, ThreadMode.CURRENT, "bee_check_audio_ack");
    }

    @After
    public void tearDown() throws Exception {
        ASKED.clear();
        dropFacade();
        EventBusManager.getInstance().unregister(player);
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.unregisterService(ConfigService.class.getName());
        context.unregisterService(RpcService.class.getName());
    }

    private void check(String url) throws InterruptedException {
        Map<String, Object> event = new HashMap<>();
        event.put("url", url);
        event.put("appId", "2021");
        event.put("userId", "u1");
        int before = acks.size();
        EventBusManager.getInstance().post(event, "bee_check_audio");
        for (int i = 0; i < 100 && acks.size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersVerdictIsSentBackAndKeptForTheUrl() throws Exception {
        String bad = "https://media.example.com/bad-" + System.nanoTime() + ".mp3";
        String good = "https://media.example.com/song-" + System.nanoTime() + ".mp3";
        check(bad);
        check(good);
        check(bad);
        assertEquals("[" + bad + "=false, " + good + "=true, " + bad + "=false]", acks.toString());
        // the second check of the rejected song is answered from the kept verdict
        assertEquals(Arrays.asList(bad, good), ASKED);
    }
}
