package com.alipay.mobile.inside;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.inside.view.AccountFloatView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFloatControllerTest {

    @Before
    public void registerImageService() {
        // The avatar, when there is one, is loaded through the host's image service.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaImageService.class.getName(), new MultimediaImageService() {
                    @Override
                    public void loadImage(String url, ImageView imageView, Drawable defaultDrawable, String bizType) {
                    }

                    @Override
                    public void loadImage(APImageLoadRequest request, String bizType) {
                    }

                    @Override
                    public void uploadImage(byte[] data, APImageUploadCallback callback, String bizType) {
                    }
                });
    }

    @Test
    public void floatButtonShowsOverTheScreenExpandsAndCollapsesOnTapAndIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AccountFloatController controller = new AccountFloatController();

        controller.showFloatButton(activity);
        assertEquals(1, content.getChildCount());
        AccountFloatView button = (AccountFloatView) content.getChildAt(0);
        assertEquals(200, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).topMargin);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, button.getExpandView().getVisibility());
        assertTrue(button.getLayoutParams().width > 0);

        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, button.getExpandView().getVisibility());

        controller.removeFloatButton();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void buttonRemovedWhileItExpandsLetsTheAnimationRunOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        AccountFloatController controller = new AccountFloatController();
        controller.showFloatButton(activity);

        controller.expandFloatButton();
        controller.removeFloatButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, content.getChildCount());
    }
}
