package com.milavan.wireless.guideview;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class GuideViewTest {

    @Test
    public void guideShowsOnceForItsLayoutUntilATargetIsTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout, "@layout/cn_item_radio_button").build();

        GuideView guide = new GuideView(activity, attrs);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(1, guide.getChildCount());
        final List<View> tapped = new ArrayList<>();
        guide.setOnTargetClickListener(new OnTargetClickListener() {
            @Override
            public void onClick(View v) {
                tapped.add(v);
            }
        });
        guide.showIfNeed();
        assertEquals(View.VISIBLE, guide.getVisibility());

        Target target = new Target(activity);
        guide.onClick(target);
        assertEquals(View.GONE, guide.getVisibility());
        assertSame(target, tapped.get(0));

        GuideView again = new GuideView(activity, attrs);
        again.showIfNeed();
        assertEquals(View.GONE, again.getVisibility());
    }
}
