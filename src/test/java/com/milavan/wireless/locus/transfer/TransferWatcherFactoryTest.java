package com.milavan.wireless.locus.transfer;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.AccsChannel;
import com.milavan.wireless.cdss.core.channel.Channel;
import com.milavan.wireless.cdss.service.AccsCDSSService;
import com.milavan.wireless.locus.notify.NotifyStatusMessage;
import com.milavan.wireless.transfer.locus.dorado.CDSSReflectionWatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The "private_cdss" transport sends location packs to a sync topic, only for a bound user, and reports the channel's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferWatcherFactoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CDSSContext.unbindUser();
    }

    @Test
    public void packGoesToTheSyncTopicOnlyForABoundUserAndTheSendResultComesBack() throws Exception {
        com.milavan.wireless.locus.util.ApplicationUtil.initApplication(app);
        CDSSContext.init(app, "test");
        ITransferWatcher watcher = TransferWatcherFactory.createWatcher("private_cdss");
        assertTrue(watcher instanceof CDSSReflectionWatcher);
        final List<String> results = new CopyOnWriteArrayList<String>();
        watcher.setCallback(new ITransferCallback() {
            @Override
            public void onSuccess(String bizType, String bizId, String packId, String result) {
                results.add(bizType + " ok " + bizId + " " + packId);
            }

            @Override
            public void onFail(String bizType, String bizId, String packId, String errorCode, String errorMsg) {
                results.add(bizType + " fail " + bizId + " " + packId + " " + errorCode);
            }
        });

        watcher.notifyUpload("courier_track", "[{\"lat\":30.25}]", "pack1");
        Intent notice = Shadows.shadowOf(app).getNextStartedService();
        NotifyStatusMessage message = notice.getParcelableExtra("action_update_notification");
        assertEquals("未绑定用户", message.getReportError());

        CDSSContext.bindUser("7");
        watcher.notifyUpload("courier_track", "[{\"lat\":30.25}]", "pack2");
        AccsCDSSService service = Robolectric.buildService(AccsCDSSService.class).create().get();
        service.onSendData(AccsChannel.getServiceId(), "courier_track" + Channel.SEP2 + "pack2", 200, null);
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("[private_cdss ok courier_track pack2]", results.toString());
    }
}
