package com.milavan.wireless.divine.push;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.init.task.DiagnoseTask;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.divine.action.RecoverAction;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.util.AliThreadPool;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnoseMessageServiceTest {

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void pushedRecoverCommandRunsItsActionAndExpiredBatchCommandsAreSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(app);
        new DiagnoseTask("Diagnose", false).doTask();
        final List<String> ran = new CopyOnWriteArrayList<>();
        DiagnoseSDK.instance().getDiagnoseService().registerRecoverAction(new RecoverAction() {
            public String getModuleName() {
                return "weex";
            }

            public String getActionName() {
                return "clearBundleCache";
            }

            public boolean doRecover(String params) {
                ran.add(params);
                return true;
            }
        });
        long future = System.currentTimeMillis() + 3600000L;
        String push = "[{\"cmdSendId\":1,\"cmdType\":\"recover\",\"moduleName\":\"weex\",\"cmdName\":\"clearBundleCache\",\"cmdParams\":\"all\"},"
                + "{\"cmdSendId\":2,\"cmdType\":\"recover\",\"moduleName\":\"weex\",\"cmdName\":\"clearBundleCache\",\"cmdParams\":\"old\",\"batchCommand\":true,\"expireTime\":1},"
                + "{\"cmdSendId\":3,\"cmdType\":\"recover\",\"moduleName\":\"weex\",\"cmdName\":\"clearBundleCache\",\"cmdParams\":\"batch\",\"batchCommand\":true,\"expireTime\":" + future + "}]";
        new DiagnoseMessageService().onData("diagnose", "d1", null, push.getBytes(StandardCharsets.UTF_8), null);
        new DiagnoseMessageService().onData("diagnose", "d2", null, "not json".getBytes(StandardCharsets.UTF_8), null);

        assertEquals("[all, batch]", ran.toString());
    }

    @Test
    public void batchCommandDeliveredThreeTimesRunsOnce() throws Exception {
        final List<String> ran = new CopyOnWriteArrayList<>();
        DiagnoseSDK.instance().getDiagnoseService().registerRecoverAction(new RecoverAction() {
            public String getModuleName() {
                return "weex";
            }

            public String getActionName() {
                return "clearBundleCache";
            }

            public boolean doRecover(String params) {
                ran.add(params);
                return true;
            }
        });
        String push = "[{\"cmdSendId\":60,\"cmdType\":\"recover\",\"moduleName\":\"weex\",\"cmdName\":\"clearBundleCache\",\"cmdParams\":\"batch\",\"batchCommand\":true,\"expireTime\":"
                + (System.currentTimeMillis() + 3600000L) + "}]";
        for (int delivery = 0; delivery < 3; delivery++) {
            new DiagnoseMessageService().onData("diagnose", "d" + delivery, null, push.getBytes(StandardCharsets.UTF_8), null);
            // the cache of finished commands is written on the single background thread: wait for it
            final CountDownLatch written = new CountDownLatch(1);
            AliThreadPool.runInBackground(new Runnable() {
                public void run() {
                    written.countDown();
                }
            });
            assertTrue(written.await(10, TimeUnit.SECONDS));
        }

        assertEquals("[batch]", ran.toString());
    }
}
