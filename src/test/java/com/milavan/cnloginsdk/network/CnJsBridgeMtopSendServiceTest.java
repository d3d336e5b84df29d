package com.milavan.cnloginsdk.network;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;

import mtopsdk.mtop.domain.MtopResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CnJsBridgeMtopSendServiceTest {

    private static String[] send(String json) throws Exception {
        final String[][] out = new String[1][];
        CnJsBridgeMtopSendService.getInstance().sendRequest(RuntimeEnvironment.getApplication(), json,
                new MtopCompletionCallback() {
                    public void onCompletion(String retCode, String retMsg, String data) {
                        out[0] = new String[]{retCode, retMsg, data};
                    }
                });
        for (int i = 0; i < 200 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return out[0];
    }

    @Test
    public void requestBuiltFromJsonIsSentAndAnswered() throws Exception {
        String[] result = send("{\"api\":\"mtop.test.api\",\"v\":\"1.0\",\"data\":\"{}\",\"timeout\":5,"
                + "\"cn_session\":false,\"type\":\"GET\",\"headers\":{\"h\":\"1\"}}");
        assertEquals(MtopResponse.NETWORK_ERROR, result[0]);
    }

    @Test
    public void missingApiOrVersionAnswersWithNulls() throws Exception {
        assertArrayEquals(new String[3], send("{\"api\":\"mtop.test.api\"}"));
        assertArrayEquals(new String[3], send(""));
    }
}
