package com.milavan.sdk.common.weex.base;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.bgxlibrary.CommonRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultContainerActivityTest {

    @After
    public void tearDown() {
        CommonRouter.getInstance().setILaunchIntercept(null);
    }

    @Test
    public void launchesRouterKeyWithDecodedParametersAndFinishes() {
        final List<String> launched = new ArrayList<>();
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
                return true;
            }
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://result?key=taking_order_detail&order_id=A%2012"));

        ResultContainerActivity activity = Robolectric.buildActivity(ResultContainerActivity.class, intent).setup().get();

        assertEquals(1, launched.size());
        Uri key = Uri.parse(launched.get(0));
        assertEquals("taking_order_detail", key.getPath());
        assertEquals("A 12", key.getQueryParameter("order_id"));
        assertTrue(activity.isFinishing());
    }
}
