package com.milavan.octopussdk.logicevent.floatnotice;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.uikit.notice.NoticeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatNoticeAdapterTest {

    private static final String RULE = "{\"content_id\":\"n1\",\"rule\":{\"cp_code\":[\"CP1\"]},"
            + "\"interact_ui\":{\"type\":\"FloatBall\",\"content\":{\"items\":[{\"title\":\"Lockers closed\"},{\"sub_id\":\"no title\"}]}}}";

    @After
    public void reset() {
        NoticeView.mNoticeViewWeakReference = null;
    }

    @Test
    public void noticeBarShowsOnlyForTheRulesCpCode() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeView notice = NoticeView.newInstance(page);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = notice.findViewById(R.id.tv_notice);
        FloatNoticeAdapter adapter = new FloatNoticeAdapter(page);

        adapter.update(new UserInfoMessage("CP2", "330100"));
        adapter.update(JSON.parseObject(RULE, ConfigMessage.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text.getText().toString());

        adapter.update(new UserInfoMessage("CP1", "330100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lockers closed", text.getText().toString());
    }
}
