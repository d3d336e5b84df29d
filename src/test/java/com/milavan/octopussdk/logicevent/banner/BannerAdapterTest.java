package com.milavan.octopussdk.logicevent.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.milavan.octopussdk.INavigator;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.OctopusConfig;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.userinfo.UserInfoMessage;
import com.milavan.octopussdk.uikit.banner.BannerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdapterTest {

    private static String rule(String city) {
        return "{\"content_id\":\"b1\",\"rule\":{\"city\":[\"" + city + "\"]},\"interact_ui\":{\"type\":\"Banner\","
                + "\"content\":{\"items\":[{\"sub_id\":\"s1\",\"img_url\":\"banner.png\",\"forward_url\":\"cn://lockers\"},"
                + "{\"sub_id\":\"s2\",\"forward_url\":\"cn://no-image\"}]}}}";
    }

    private static void setConfig(OctopusConfig config) throws Exception {
        Field field = Octopus.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        field.set(Octopus.getInstance(), config);
    }

    @After
    public void reset() throws Exception {
        BannerView.mBannerViewWeakReference = null;
        setConfig(null);
    }

    @Test
    public void bannerShowsImageItemsForTheRulesCityAndATapOpensItsLink() throws Exception {
        final List<String> opened = new ArrayList<>();
        setConfig(new OctopusConfig.OctopusBuilder().setNavigator(new INavigator() {
            @Override
            public void open(String url) {
                opened.add(url);
            }
        }).build());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = BannerView.newInstance(page);
        FrameLayout root = new FrameLayout(page);
        root.addView(banner, new FrameLayout.LayoutParams(600, 200));
        page.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(R.id.vp_ads)).getChildAt(0);
        BannerAdapter adapter = new BannerAdapter(page);

        adapter.update(new UserInfoMessage("CP1", "330100"));
        adapter.update(JSON.parseObject(rule("110100"), ConfigMessage.class));
        assertNull(pager.getAdapter());

        adapter.update(JSON.parseObject(rule("330100"), ConfigMessage.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertEquals("[cn://lockers]", opened.toString());
    }

    @Test
    public void userInfoOutsideTheRuleEmptiesABannerAlreadyShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = BannerView.newInstance(page);
        page.setContentView(banner);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(R.id.vp_ads)).getChildAt(0);
        BannerAdapter adapter = new BannerAdapter(page);

        adapter.update(JSON.parseObject(rule("330100"), ConfigMessage.class));
        adapter.update(new UserInfoMessage("CP1", "110100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getAdapter().getCount());
    }
}
