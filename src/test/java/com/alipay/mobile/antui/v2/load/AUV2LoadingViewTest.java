package com.alipay.mobile.antui.v2.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.LinearLayout;

import com.alipay.mobile.antui.lottie.AULottieLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AUV2LoadingViewTest {

    @Test
    public void showsTipsAndLoopsTheAnimationUntilStoppedAndReordersForHorizontal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AUV2LoadingView view = new AUV2LoadingView(activity);
        view.setTips("Loading");
        view.loadingBlueAnimation();
        view.startLoading();

        AULottieLayout animation = (AULottieLayout) view.getLottieLayout();
        assertEquals("Loading", view.getTipView().getText().toString());
        assertEquals(0xFF1677FF, view.getTipView().getCurrentTextColor());
        assertTrue(animation.isAnimating());
        view.stopLoading();
        assertFalse(animation.isAnimating());

        view.loadingWhiteAnimation();
        assertEquals(0x9AFFFFFF, view.getTipView().getCurrentTextColor());

        view.setLayoutVertical(false);
        LinearLayout row = (LinearLayout) view.getChildAt(0);
        assertEquals(LinearLayout.HORIZONTAL, row.getOrientation());
        assertSame(view.getTipView(), row.getChildAt(0));
        assertSame(animation, row.getChildAt(1));
    }
}
