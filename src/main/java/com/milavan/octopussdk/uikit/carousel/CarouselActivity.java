/*
 * Shows an activity that pages through carousel items from its launch intent, and closes itself on
 * a countdown, on a tap on the last page or on a close action. launch puts the items, duration,
 * mode and switch modes into extras. onCreate reads them back, and initView builds the pager
 * adapter, wires its click callbacks and starts the countdown. The Handler and initView share
 * mAppearDuration, which drops by one each second and finishes the activity when it reaches zero.
 * The close paths log a UIClosed event when an Octopus log sink exists and the item has a content
 * id.
 */
package com.milavan.octopussdk.uikit.carousel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.util.CollectionUtils;
import com.milavan.octopussdk.widget.slideviewpager.SlideViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarouselActivity extends AppCompatActivity {

    private SlideViewPager mViewPager;
    private TextView tv_period;
    private static final String CAROUSEL_MODEL = "carousel_model";
    private static final String APPEAR_DURATION = "appear_duration";
    private static final String MODE = "mode";
    private static final String SWITCH_MODE = "switch_mode";
    private int mAppearDuration;
    /**
     * Defaults to fullscreen; only the exact extra "content" changes it, so a missing or different
     * mode string keeps fullscreen.
     */
    private Mode mMode = Mode.fullscreen;
    private ArrayList<String> mSwitchMode;  //Slide：滑动  Tap：点击

    /**
     * Mode and switch modes are put only when they are non-empty, so onCreate then reads null and
     * uses its defaults.
     */
    public static void launch(Context context, ArrayList<CarouselModel> model, int duration, String mode, ArrayList<String> switchMode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CarouselActivity.class);
        intent.putParcelableArrayListExtra(CAROUSEL_MODEL, model);
        intent.putExtra(APPEAR_DURATION, duration);
        if (!TextUtils.isEmpty(mode)) {
            intent.putExtra(MODE, mode);
        }
        if (!CollectionUtils.isEmpty(switchMode)) {
            intent.putStringArrayListExtra(SWITCH_MODE, switchMode);
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        } else {
            // A non-Activity context has no task to join, so Android needs NEW_TASK to start an
            // activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel);
        mViewPager = findViewById(R.id.vp_ads);
        tv_period = findViewById(R.id.tv_period);
        ArrayList<CarouselModel> model = getIntent().getParcelableArrayListExtra(CAROUSEL_MODEL);
        // A missing duration reads as 0, which hides the countdown label and turns off auto-close.
        mAppearDuration = getIntent().getIntExtra(APPEAR_DURATION, 0);
        String mode = getIntent().getStringExtra(MODE);
        if (!TextUtils.isEmpty(mode) && mode.equals("content")) {
            mMode = Mode.content;
        }
        mSwitchMode = getIntent().getStringArrayListExtra(SWITCH_MODE);
        initView(model);
    }

    private void initView(final ArrayList<CarouselModel> carouselModelArrayList) {
        final CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(this, carouselModelArrayList);
        carouselPagerAdapter.setOnClickListener(new OnCarouselClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the last page finishes the activity: with three items, tapping index 2
                // closes it while tapping index 0 moves to index 1. finish runs before logging, so
                // a logging failure cannot keep the activity open.
                if (position >= carouselPagerAdapter.getCount() - 1) {
                    CarouselActivity.this.finish();
                    try {
                        IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                        CarouselModel carouselModel = carouselModelArrayList.get(position);
                        if (octopusLog != null && !TextUtils.isEmpty(carouselModel.contentId)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("content_id", carouselModel.contentId);
                            map.put("sub_id", carouselModel.subId);
                            octopusLog.hit("CNOctopus", "Octous-Content-UIClosed", map);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When switch modes are given, a tap advances only if "Tap" is listed; when
                    // none are given, a tap always advances.
                    if (!CollectionUtils.isEmpty(mSwitchMode)) {
                        if (mSwitchMode.contains("Tap")) {
                            mViewPager.setCurrentItem(position + 1);
                        }
                    } else {
                        mViewPager.setCurrentItem(position + 1);
                    }
                }
            }

            @Override
            public void onCloseClick(int position) {
                // Called from the content-mode close icon and after a page's forward link opens;
                // the item at this position is logged as closed.
                CarouselActivity.this.finish();
                try {
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    CarouselModel carouselModel = carouselModelArrayList.get(position);
                    if (octopusLog != null && !TextUtils.isEmpty(carouselModel.contentId)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("content_id", carouselModel.contentId);
                        map.put("sub_id", carouselModel.subId);
                        octopusLog.hit("CNOctopus", "Octous-Content-UIClosed", map);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The mode must be set before setAdapter so that pages are inflated with the matching
        // layout.
        carouselPagerAdapter.setMode(mMode);
        // Swiping is set only when switch modes are given; otherwise the pager keeps its own
        // setting.
        if (!CollectionUtils.isEmpty(mSwitchMode)) {
            if (mSwitchMode.contains("Slide")) {
                mViewPager.setSlide(true);
            } else {
                mViewPager.setSlide(false);
            }
        }
        mViewPager.setAdapter(carouselPagerAdapter);
        tv_period.setText(mAppearDuration + "秒后关闭");
        tv_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarouselActivity.this.finish();
            }
        });
        // With a duration of 3 the label reads 3, then 2 and 1 a second apart, and the activity
        // finishes when the count reaches 0.
        if (mAppearDuration > 0) {
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 1000);
        } else {
            tv_period.setVisibility(View.GONE);
        }
    }
    /**
     * Message 1 is the one-second tick; each tick posts the next one only while time remains, so
     * at most one tick is pending.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mAppearDuration--;
                    tv_period.setText(mAppearDuration + "秒后关闭");
                    if (mAppearDuration > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else if (mAppearDuration == 0) {
                        CarouselActivity.this.finish();
                    }
                    break;
            }
        }
    };

}
