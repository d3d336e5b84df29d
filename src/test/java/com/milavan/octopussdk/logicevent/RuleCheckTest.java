package com.milavan.octopussdk.logicevent;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.octopussdk.data.SharedPreferencesHelper;
import com.milavan.octopussdk.data.SpModel;
import com.milavan.octopussdk.event.config.ConfigMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuleCheckTest {

    @Test
    public void aShowLimitWithoutUnitStillHoldsAfterTwentyDays() {
        Context context = RuntimeEnvironment.getApplication();
        SpModel shown = new SpModel();
        shown.refresh(System.currentTimeMillis() - 20L * 24 * 60 * 60 * 1000, "1");
        new SharedPreferencesHelper(context).put("r1", (Object) shown);
        ConfigMessage config = JSON.parseObject(
                "{\"content_id\":\"r1\",\"lifecycle\":{\"interval\":\"1\",\"show_times\":\"1\"}}", ConfigMessage.class);

        assertFalse(RuleCheck.checkShowTimes(context, config));
    }
}
