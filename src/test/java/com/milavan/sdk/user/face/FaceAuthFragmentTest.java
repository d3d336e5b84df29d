package com.milavan.sdk.user.face;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceAuthFragmentTest {

    /** A screen of the SDK that embeds the prompt, as the pickup home does. */
    public static class Host extends ToolbarActivity {
        @Override
        protected int getLayoutResource() {
            return com.milavan.sdk.multi.operate.R.layout.cn_weex_container;
        }
    }

    private static View show(int status) {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        Host host = controller.setup().get();
        FaceAuthFragment fragment = FaceAuthFragment.newInstance(status);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    @Test
    public void promptShowsTheCourierVerificationStatus() {
        View failed = show(2);
        assertEquals(failed.getContext().getString(R.string.cn_tip_face_auth_failed_can_not_taking),
                ((TextView) failed.findViewById(R.id.tip)).getText().toString());
        assertEquals(failed.getContext().getString(R.string.cn_face_auth_again),
                ((TextView) failed.findViewById(R.id.action_auth)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.action_auth).getVisibility());

        View reviewing = show(0);
        assertEquals(reviewing.getContext().getString(R.string.cn_hint_face_auth_home_reviewing),
                ((TextView) reviewing.findViewById(R.id.hint)).getText().toString());
        assertEquals(View.GONE, reviewing.findViewById(R.id.action_auth).getVisibility());

        View notVerified = show(-1);
        assertEquals(notVerified.getContext().getString(R.string.cn_face_auth_now),
                ((TextView) notVerified.findViewById(R.id.action_auth)).getText().toString());
        assertEquals(View.GONE, notVerified.findViewById(R.id.hint).getVisibility());
    }
}
