package com.milavan.cs.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.milavan.cs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BugReportActivityTest {

    @Test
    public void showsTheCrashTextSharesItAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BugReportActivity.class)
                .putExtra(BugReportActivity.exceptionMsg, "java.lang.NullPointerException at X");
        BugReportActivity activity = Robolectric.buildActivity(BugReportActivity.class, intent).setup().get();
        assertEquals("java.lang.NullPointerException at X", ((TextView) activity.findViewById(R.id.tvMsg)).getText().toString());

        activity.findViewById(R.id.tvRight).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("java.lang.NullPointerException at X", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(R.id.tvLeft).performClick();
        assertTrue(activity.isFinishing());
    }
}
