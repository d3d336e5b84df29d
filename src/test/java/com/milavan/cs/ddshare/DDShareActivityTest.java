package com.milavan.cs.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    @Test
    public void shareResultIsToastedBroadcastAndTheScreenCloses() {
        final List<Boolean> results = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getBooleanExtra("success", false));
            }
        }, new IntentFilter("share_response"));

        int[] codes = {0, -2, -1};
        String[] toasts = {"\u5206\u4eab\u6210\u529f", "\u5206\u4eab\u53d6\u6d88", "\u5206\u4eab\u5931\u8d25no app"};
        for (int i = 0; i < codes.length; i++) {
            DDShareActivity activity = Robolectric.buildActivity(DDShareActivity.class).setup().get();
            BaseResp resp = new BaseResp();
            resp.mErrCode = codes[i];
            resp.mErrStr = "no app";
            activity.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true, false, false]", results.toString());
    }
}
