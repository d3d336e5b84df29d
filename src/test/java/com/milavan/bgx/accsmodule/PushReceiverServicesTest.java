package com.milavan.bgx.accsmodule;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushReceiverServicesTest {

    private final List<String> received = new ArrayList<>();
    private final IACCSListener listener = new IACCSListener() {
        @Override
        public void onData(BgxPushData data) {
            received.add(data.getPushChannel() + "|" + data.getUserId() + "|" + data.getMessageId() + "|" + data.getData());
        }
    };

    @After
    public void tearDown() {
        ACCSPushManager.getInstance().unregisterListener(listener);
    }

    @Test
    public void pushConnectionAndVendorPushPayloadsReachTheRegisteredListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ACCSPushManager.getInstance().initializeForAgoo(app, "ttid", "key", BgxAgooService.class.getName(), 0);
        ACCSPushManager.getInstance().registerListener(listener);

        new ACCSService().onData("yima", "u-7", "d-1", "{\"messageType\":6}".getBytes(StandardCharsets.UTF_8), null);
        new ACCSService().onData("yima", "u-7", "d-2", null, null);
        new BgxAgooService().onMessage(app, new Intent().putExtra("id", "m-1").putExtra("body", "{\"title\":\"t\"}"));

        assertEquals("[" + BgxPushData.ACCS_CHANNEL + "|u-7|null|{\"messageType\":6}, "
                + BgxPushData.AGOO_CHANNEL + "|null|m-1|{\"title\":\"t\"}]", received.toString());
    }
}
