package com.alipay.mobile.monitor.spider.diagnosis;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiagnosisFactoryTest {

    @Test
    public void eachDiagnoseTypeGetsItsModuleAndUnknownOrIgnoredTypesNone() {
        DiagnosisFactory factory = DiagnosisFactory.getInstance();
        assertEquals("com.alipay.mobile.framework.pipeline.analysis.SpiderSubTaskDiagnosis",
                factory.obtainDiagnosis(DiagnosisFactory.DIAGNOSE_TYPE_SUBTASK).getClass().getName());
        assertEquals("com.alipay.android.phone.mobilesdk.apm.diagnosis.SpiderMainTaskDiagnosis",
                factory.obtainDiagnosis(DiagnosisFactory.DIAGNOSE_TYPE_MAINTASK).getClass().getName());
        assertNull(factory.obtainDiagnosis("timeStamp"));
        assertNull(factory.obtainDiagnosis("unknown"));
    }
}
