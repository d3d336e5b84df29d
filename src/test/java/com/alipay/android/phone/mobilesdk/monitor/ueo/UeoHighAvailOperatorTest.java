package com.alipay.android.phone.mobilesdk.monitor.ueo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UeoHighAvailOperatorTest {

    @Test
    public void withoutHighAvailConfigScanFailureReportsGoOutUntouched() {
        UeoHighAvailOperator.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("code", "13");

        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_SCANCODE", "SCAN_RPC_FAIL", "13", params);

        assertEquals("{code=13}", params.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MonitorLogger");
        assertEquals("BIZ_SCANCODE|SCAN_RPC_FAIL|13|{code=13}", logs.get(logs.size() - 1).msg);
    }
}
