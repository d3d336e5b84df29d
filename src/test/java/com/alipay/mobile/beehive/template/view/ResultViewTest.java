package com.alipay.mobile.beehive.template.view;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.beehive.template.TemplateCacheHelper;
import com.alipay.mobile.beehive.template.model.ResultStatus;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultViewTest {

    @After
    public void reset() throws Exception {
        Field instance = TemplateCacheHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void resultPageShowsTheGivenTextsAndHidesTheEmptyOnes() {
        ResultView view = new ResultView(RuntimeEnvironment.getApplication());
        view.setResult(ResultStatus.STATUS_SUCCESS, "Paid", null, "Order 42");

        TextView title = view.findViewById(R.id.title);
        assertEquals("Paid", title.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.title_text_color_success),
                title.getCurrentTextColor());
        assertEquals(View.GONE, view.findViewById(R.id.subtitle).getVisibility());
        assertEquals("Order 42", ((TextView) view.findViewById(R.id.description)).getText().toString());
    }

    @Test
    public void refreshSoundSettingIsKeptPerUserAndOffByDefault() {
        TemplateCacheHelper helper = TemplateCacheHelper.getInstance();
        assertFalse(helper.isRefreshSoundOpen("user1"));
        helper.setRefreshSoundOpen("user2", true);
        assertTrue(helper.isRefreshSoundOpen("user2"));
        assertFalse(helper.isRefreshSoundOpen("user1"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("beehive_preference", 0)
                .getBoolean("refresh_sound_open_user2", false));
    }
}
