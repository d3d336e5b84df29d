package com.alipay.mobile.egg.displayer;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.egg.EggEffect;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.egg.EggType;
import com.alipay.mobile.egg.view.AnimationType;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.multimedia.widget.APMGifView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Egg effect groups fired on a container move their drawables and report start, end and cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbsEggsEffectDisplayerTest {

    /** A displayer as a chat screen would make one: groups by keyword, every egg falls in one second. */
    private static class KeywordDisplayer extends AbsEggsEffectDisplayer<String> {
        final Map<String, EggEffectGroup> groups = new HashMap<>();

        @Override
        protected EggEffectGroup getEggEffectGroupByArgs(String keyword) {
            return groups.get(keyword);
        }

        @Override
        public AnimationCreator getAnimationCreator() {
            return new AnimationCreator() {
                private Animation fall(int height) {
                    Animation animation = new TranslateAnimation(0, 0, -height, 500);
                    animation.setDuration(1000);
                    return animation;
                }

                @Override
                protected Animation createTopToBottomAnimation(int w, int h, EggEffect eggEffect) {
                    return fall(h);
                }

                @Override
                protected Animation createBottomToTopAnimation(int w, int h, EggEffect eggEffect) {
                    return null;
                }

                @Override
                protected Animation createRightToLeftAnimation(int w, int h, EggEffect eggEffect) {
                    return null;
                }

                @Override
                protected Animation createLeftToRightAnimation(int w, int h, EggEffect eggEffect) {
                    return null;
                }

                @Override
                public void setReferenceView(View rootView, View referenceView) {
                }
            };
        }
    }

    private final List<String> events = new ArrayList<>();
    private KeywordDisplayer displayer;
    private FrameLayout container;
    private Canvas canvas;
    private String imagePath;

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .unregisterService(MultimediaFileService.class.getName());
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getFilesDir(), "egg.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        imagePath = image.getPath();
        container = new FrameLayout(app);
        canvas = new Canvas(Bitmap.createBitmap(100, 600, Bitmap.Config.ARGB_8888));
        displayer = new KeywordDisplayer();
        displayer.setEffectDisplayerListener(new EffectDisplayerListener() {
            @Override
            public void onPreEffectDisplay(EggEffectGroup group) {
                events.add("start " + group.getId());
            }

            @Override
            public void onFinishEffectDisplay(EggEffectGroup group) {
                events.add("finish " + group.getId());
            }

            @Override
            public void onCancelEffectDisplay(EggEffectGroup group) {
                events.add("cancel " + group.getId());
            }
        });
    }

    private EggEffect egg(String path) {
        return new EggEffect(EggType.Image, AnimationType.TopToBottom, path, false);
    }

    private EggEffectGroup group(int id, String keyword, EggEffect... effects) {
        EggEffectGroup group = new EggEffectGroup(id);
        for (EggEffect effect : effects) {
            group.addEggEffect(effect);
        }
        displayer.groups.put(keyword, group);
        return group;
    }

    private void frameAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        displayer.drawEggs(container, canvas);
    }

    @Test
    public void firedGroupPlaysUntilItsLastEggHasFallen() {
        group(1, "birthday", egg(imagePath));

        displayer.fireEggs(container, "birthday");
        frameAfter(10);
        assertTrue(displayer.isInPlayingMode());
        assertEquals("[start 1]", events.toString());

        frameAfter(1200);
        assertFalse(displayer.isInPlayingMode());
        assertEquals("[start 1, finish 1]", events.toString());
    }

    @Test
    public void anotherGroupCancelsThePlayingOneButTheSameArgsDoNot() {
        group(1, "birthday", egg(imagePath));
        group(2, "congrats", egg(imagePath));

        displayer.fireEggs(container, "birthday");
        frameAfter(10);
        displayer.fireEggs(container, "birthday");
        assertEquals("[start 1]", events.toString());

        displayer.fireEggs(container, "congrats");
        frameAfter(10);
        assertEquals("[start 1, cancel 1, start 2]", events.toString());
    }

    @Test
    public void gifGroupFloatsItsDownloadedGifOverTheScreenForFourSeconds() {
        final List<String> downloads = new ArrayList<>();
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(
                MultimediaFileService.class.getName(), new MultimediaFileService() {
                    @Override
                    public void upLoad(APFileReq req, APFileUploadCallback callback, String bizType) {
                    }

                    @Override
                    public void downLoad(APFileReq req, APFileDownCallback callback, String bizType) {
                        downloads.add(bizType);
                        req.setSavePath(imagePath);
                        APFileDownloadRsp rsp = new APFileDownloadRsp();
                        rsp.setFileReq(req);
                        callback.onDownloadFinished(null, rsp);
                    }
                });
        displayer = new KeywordDisplayer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(container = new FrameLayout(activity));
        ViewGroup window = activity.findViewById(android.R.id.content);
        EggEffect gif = new EggEffect(EggType.Gif, AnimationType.TopToBottom, null, false);
        gif.resourceId = "cloud-1";
        group(3, "party", gif).type = "1";

        displayer.fireEggs(container, "party");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[beehive_egg]", downloads.toString());
        assertEquals(2, window.getChildCount());
        assertTrue(window.getChildAt(1) instanceof APMGifView);
        assertFalse(displayer.isInPlayingMode());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, window.getChildCount());
    }
}
