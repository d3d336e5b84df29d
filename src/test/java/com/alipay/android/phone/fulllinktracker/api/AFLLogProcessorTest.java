package com.alipay.android.phone.fulllinktracker.api;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.alipay.android.phone.fulllinktracker.api.component.IFLConfigProvider;
import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLException;
import com.alipay.android.phone.fulllinktracker.internal.util.FLInternalStateHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AFLLogProcessorTest {

    @SuppressWarnings("unchecked")
    private static <T> T quiet(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == long.class) return 0L;
            if (r == int.class) return 0;
            return null;
        });
    }

    private static List<String> logs(String tag, String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void exceptionRecordsStopAtTheDailyCapWithOneDegradeEvent() {
        // 1000 records already written in today's window.
        RuntimeEnvironment.getApplication().getSharedPreferences("fl_v2_cfg_fixed", Context.MODE_PRIVATE).edit()
                .putLong("__afl_exp_last_rt__", System.currentTimeMillis() - 1000)
                .putInt("__afl_exp_last_rc__", 1000).commit();
        AFLLogProcessor processor = new AFLLogProcessor(quiet(IFLConfigProvider.class),
                FLInternalStateHolder.getInstance(), quiet(IFLLog.class));
        FLException exception = FLException.newBuilder().setName("loadFail").setCode("E01").setBiz("home")
                .setReason("timeout").build();

        for (int i = 0; i < 3; i++) {
            processor.logException(exception, null);
        }

        assertEquals(1, logs("MonitorLogger", "link ").size());
        // The cap is reported once, as a behaviour event.
        assertEquals(1, logs("Behavor", "event").size());
    }
}
