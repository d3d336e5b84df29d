package com.alipay.mobile.nebulax.integration.mpaas.ipc;

import android.app.Application;
import android.os.Message;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.ResourcePackagePool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NebulaAppMsgReceiverTest {

    private RVConfigService previousConfig;
    private RVConfigService.Local config;

    @Before
    public void setUp() {
        previousConfig = RVProxy.get(RVConfigService.class);
        config = new RVConfigService.Local();
        RVProxy.set(RVConfigService.class, config);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVConfigService.class, previousConfig);
        ResourcePackagePool.getInstance().removeAll();
    }

    private static IpcMessage serverMessage(int what, String appId, long startToken) {
        AppInfoModel info = new AppInfoModel();
        info.setAppId(appId);
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        new RVAppRecord(startToken, model);
        Message msg = Message.obtain();
        msg.what = what;
        msg.getData().putLong("startToken", startToken);
        IpcMessage ipcMessage = new IpcMessage();
        ipcMessage.bizMsg = msg;
        return ipcMessage;
    }

    private static boolean waitForPackage(String appId) throws InterruptedException {
        for (int i = 0; i < 100 && ResourcePackagePool.getInstance().getPackage(appId) == null; i++) {
            Thread.sleep(20);
        }
        return ResourcePackagePool.getInstance().getPackage(appId) != null;
    }

    @Test
    public void prepareFinishedPreParsesTheStartedAppsPackageWhenSwitchedOn() throws Exception {
        config.putConfig("h5_preParsePackage", "yes");
        new NebulaAppMsgReceiver(null).handleMessage(serverMessage(2, "2021000000000101", 9101L));

        waitForPackage("2021000000000101");
        assertNotNull(ResourcePackagePool.getInstance().getPackage("2021000000000101"));
    }

    @Test
    public void noPreParseWhenSwitchedOffOrWhenPrepareFailed() throws Exception {
        new NebulaAppMsgReceiver(null).handleMessage(serverMessage(2, "2021000000000102", 9102L));
        config.putConfig("h5_preParsePackage", "YES");
        new NebulaAppMsgReceiver(null).handleMessage(serverMessage(3, "2021000000000103", 9103L));

        waitForPackage("2021000000000102");
        assertNull(ResourcePackagePool.getInstance().getPackage("2021000000000102"));
        assertNull(ResourcePackagePool.getInstance().getPackage("2021000000000103"));
    }
}
