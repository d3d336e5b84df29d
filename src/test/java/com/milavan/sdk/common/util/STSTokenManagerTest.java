package com.milavan.sdk.common.util;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.mtop.ICNNetWorkResultListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class STSTokenManagerTest {

    private final List<String> tokens = new ArrayList<>();
    private final ICNNetWorkResultListener<String> listener = new ICNNetWorkResultListener<String>() {
        @Override
        public void onSuccess(String out) {
            tokens.add(out);
        }

        @Override
        public void onFail(String errorCode, String errorMessage, String traceid) {
        }
    };

    private static void cache(Context context, String key, String data, long ageMs) {
        context.getSharedPreferences("STSTokenPrefs", Context.MODE_PRIVATE).edit()
                .putString("CachedData_" + key, data)
                .putLong("CacheTimestamp_" + key, System.currentTimeMillis() - ageMs)
                .commit();
    }

    @Test
    public void cachedCredentialIsHandedOutAtOnceOnlyWithinTheHour() {
        Application app = RuntimeEnvironment.getApplication();
        cache(app, "photo", "{\"accessKeyId\":\"fresh\"}", 10 * 60 * 1000L);
        cache(app, "log", "{\"accessKeyId\":\"stale\"}", 2 * 60 * 60 * 1000L);

        STSTokenManager.getSTSToken(app, "photo", listener);
        STSTokenManager.getSTSToken(app, "log", listener);

        assertEquals(1, tokens.size());
        assertEquals("{\"accessKeyId\":\"fresh\"}", tokens.get(0));
    }
}
