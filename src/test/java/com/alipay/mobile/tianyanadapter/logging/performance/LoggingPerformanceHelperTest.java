package com.alipay.mobile.tianyanadapter.logging.performance;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alipay.android.launcher.TaskDispatchService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.performance.sensitive.TaskControlConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggingPerformanceHelperTest {

    /** The launcher's dispatcher as the host would run it: it keeps the callbacks it is given. */
    static class Dispatcher extends TaskDispatchService {
        ScanAppCallback scan;
        TaskControlCallback control;

        @Override
        public void registerScanAppCallback(ScanAppCallback callback) {
            scan = callback;
        }

        @Override
        public void registerTaskControlCallback(TaskControlCallback callback) {
            control = callback;
        }
    }

    @After
    public void unregister() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(TaskDispatchService.class.getName());
    }

    @Test
    public void scanAndTaskControlScenesHoldLoggingBackUntilTheyEnd() {
        Dispatcher dispatcher = new Dispatcher();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .registerService(TaskDispatchService.class.getName(), dispatcher);
        Application app = RuntimeEnvironment.getApplication();
        LoggingPerformanceHelper.getInstance(app).registerScanController();
        LoggingPerformanceController controller = LoggingPerformanceController.getInstance(app);

        dispatcher.scan.onEnterScan();
        assertEquals(2, state(controller, "toolsUploadStates2"));
        assertEquals(2, state(controller, "traceloggerStates2"));
        dispatcher.scan.onExitScan();
        assertEquals(2, state(controller, "toolsUploadStates2"));
        dispatcher.scan.onScanCameraFinish();
        assertEquals(1, state(controller, "toolsUploadStates2"));
        assertEquals(1, state(controller, "traceloggerStates2"));

        // A scene that lets log writing go on changes nothing; one that does not holds both back.
        dispatcher.control.onStart(new TaskControlConfig.Builder().setPassWriteLog(true).build());
        assertEquals(1, state(controller, "traceloggerStates2"));
        dispatcher.control.onStart(new TaskControlConfig.Builder().setPassWriteLog(false).build());
        assertEquals(2, state(controller, "toolsUploadStates2"));
        assertEquals(2, state(controller, "traceloggerStates2"));
        dispatcher.control.onEnd(null);
        assertEquals(1, state(controller, "toolsUploadStates2"));
        assertEquals(1, state(controller, "traceloggerStates2"));
    }

    // the controller keeps its states for the log uploaders; nothing reads them back here
    private static int state(LoggingPerformanceController controller, String field) {
        return ReflectionHelpers.<Integer>getField(controller, field);
    }
}
