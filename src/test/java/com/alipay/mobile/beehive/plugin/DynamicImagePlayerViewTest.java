package com.alipay.mobile.beehive.plugin;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicImagePlayerViewTest {

    /** Paths the image host was asked to show, and the load results the view reported. */
    private final List<String> shown = new ArrayList<>();
    private final List<String> reported = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image host shows local files that exist and fails the others.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaImageService.class.getName(), new MultimediaImageService() {
                    @Override
                    public void loadImage(String url, ImageView imageView, Drawable defaultDrawable, String bizType) {
                        imageView.setImageDrawable(defaultDrawable);
                    }

                    @Override
                    public void loadImage(APImageLoadRequest request, String bizType) {
                        if (request.path != null && new File(request.path).exists()) {
                            shown.add(new File(request.path).getName());
                            request.imageView.setImageDrawable(new ColorDrawable(0xff00ff00));
                            if (request.callback != null) {
                                request.callback.onSucc(null);
                            }
                        } else if (request.callback != null) {
                            request.callback.onError(null, new Exception("not found"));
                        }
                    }

                    @Override
                    public void uploadImage(byte[] data, APImageUploadCallback callback, String bizType) {
                    }
                });
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(MultimediaImageService.class.getName());
    }

    private String file(String name, boolean exists) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        if (exists) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    @Test
    public void aGifThatFailsShowsTheFailedPictureUnlessThePlaceholderShows() throws Exception {
        DynamicImagePlayerView view = new DynamicImagePlayerView(activity);
        activity.setContentView(view);
        view.setDynamicImageLoadListener(new DynamicImagePlayerView.LoadStateListener() {
            @Override
            public void onDynamicImageLoadFailed(String path, String errorMsg, int code, Bundle caller) {
                reported.add("failed " + new File(path).getName() + " " + code);
            }

            @Override
            public void onGifLoaded(String path) {
                reported.add("loaded " + new File(path).getName());
            }
        });
        view.loadDynamicImage(file("gone-holder.png", false), file("gone.gif", false), file("failed.png", true), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed gone.gif -1]", reported.toString());
        assertEquals("[failed.png]", shown.toString());

        view.loadDynamicImage(file("holder.png", true), file("gone2.gif", false), file("failed.png", true), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failed gone.gif -1, failed gone2.gif -1]", reported.toString());
        assertEquals("[failed.png, holder.png]", shown.toString());
    }
}
