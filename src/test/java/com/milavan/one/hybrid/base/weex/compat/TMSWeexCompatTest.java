package com.milavan.one.hybrid.base.weex.compat;

import android.app.Activity;

import static org.junit.Assert.assertEquals;

import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TMSWeexCompatTest {

    @Test
    public void successWithoutResultIntentStillAnswersThePage() {
        final List<Object> got = new ArrayList<>();
        TMSWeexCompat compat = new TMSWeexCompat();
        compat.setNavigatorJSCallback(new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });

        compat.onActivityResult(TMSWeexCompat.REQ_CODE_COMMON, Activity.RESULT_OK, null);

        assertEquals(1, got.size());
        assertEquals(null, got.get(0));
    }
}
