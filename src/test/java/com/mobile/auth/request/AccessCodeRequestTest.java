package com.mobile.auth.request;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mobile.auth.listener.AuthResultListener;
import com.mobile.auth.upload.JsonRecordUploader;
import com.nirvana.tools.logger.model.ACMRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccessCodeRequestTest {

    @Test
    public void aFailedRequestReachesTheListenerOnceAndTheLaterTimeoutIsQuiet() throws Exception {
        final List<String> calls = new ArrayList<>();
        new AccessCodeRequest().startRequest(RuntimeEnvironment.getApplication(), 100, 5000, new AuthResultListener() {
            @Override
            public void onSuccess(String msg, String data) {
                calls.add("success " + data);
            }

            @Override
            public void onFailure(String msg, String data) {
                calls.add("failure " + msg);
            }

            @Override
            public synchronized void onError(String msg) {
                calls.add("error " + msg);
            }
        });
        Thread.sleep(300);

        synchronized (calls) {
            assertEquals(calls.toString(), 1, calls.size());
            // The server is absent: the channel's failure message is handed on as it is.
            assertTrue(calls.get(0), calls.get(0).startsWith("error no authentication server"));
        }
    }

    @Test
    public void uploaderPacksRecordsIntoOneArrayAndSkipsUnreadableOnes() {
        final String[] sent = new String[1];
        JsonRecordUploader<ACMRecord> uploader = new JsonRecordUploader<ACMRecord>() {
            @Override
            protected boolean submitJson(String json) {
                sent[0] = json;
                return true;
            }
        };
        ACMRecord a = () -> "{\"id\":1}";
        ACMRecord broken = () -> "not json";
        ACMRecord empty = () -> "";
        ACMRecord b = () -> "{\"id\":2}";

        assertTrue(uploader.upload(Arrays.asList(a, broken, empty, b)));
        assertEquals("[{\"id\":1},{\"id\":2}]", sent[0]);
    }
}
