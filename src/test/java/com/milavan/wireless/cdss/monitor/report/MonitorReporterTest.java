package com.milavan.wireless.cdss.monitor.report;

import android.app.Application;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.channel.ChannelContainer;
import com.milavan.wireless.cdss.core.enums.UpwardRequestStatus;
import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.core.persistence.UpwardRequestSqliteDAO;
import com.milavan.wireless.cdss.monitor.alarm.AlarmMonitor;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorReporterTest {

    @Test
    public void errorStoredWhileTheReportIsOnItsWayIsKeptForTheNextReport() {
        CDSSContext.init(RuntimeEnvironment.getApplication(), "test");
        CDSSContext.bindUser("7");
        AlarmMonitor.addFailTrack("E1", "sent in the report");

        long before = System.currentTimeMillis();
        ReflectionHelpers.callInstanceMethod(new MonitorReporter(RuntimeEnvironment.getApplication()), "reportWaitUploadAlarmData");
        long after = System.currentTimeMillis();
        AlarmMonitor.addFailTrack("E2", "stored after the report was built");
        // the server confirms the report, whose request id is the time it was built
        ChannelResponseListener listener = ChannelContainer.getChannelResponseListener(AlarmMonitor.REPORT_TOPIC);
        for (long t = before; t <= after; t++) {
            listener.onSuccess(AlarmMonitor.REPORT_TOPIC, String.valueOf(t), "");
        }

        UpwardRequestOption custom = new UpwardRequestOption();
        custom.userId = "7";
        custom.status = UpwardRequestStatus.CUSTOM.getStatus();
        List<UpwardRequestDO> left = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(custom);
        assertEquals(1, left.size());
        assertTrue(left.get(0).data.contains("stored after the report was built"));
    }
}
