/*
 * Runs a four-page swipeable introduction and then hands off to the next screen. The pager is
 * filled by ScreenSlidePagerAdapter, which builds one UserGuideSlidePageFragment per drawable, and
 * DepthPageTransformer animates the swipes. A scroll-state listener, registered through the
 * indicator, shows the "click" view only while the last page is current. Tapping that view calls
 * gotoNextPage, which picks a destination from the launching intent, records a close hit and
 * finishes. onCreate records the matching open hits once per creation.
 */
package com.milavan.cs.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.base.BaseActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.ut.OctopusUT;
import com.milavan.sdk.user.R;

import java.util.HashMap;
import java.util.Map;

public class UserGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_guide_lay);

        // Starts hidden or shown by the layout and is then toggled only by the scroll-state
        // listener below, so it cannot be tapped before the last page is reached.
        final View click = findViewById(R.id.click);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        final ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Passing true makes the pager draw pages in reverse order, so the page on the left is
        // drawn above the one on the right, which the transformer fades and shrinks underneath it.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The current item is re-checked on every scroll-state change, not only on page
                // selection. With four images the last index is 3: settling on index 3 shows the
                // button, and settling on 0 to 2 hides it again.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    if (click.getVisibility() == View.GONE) {
                        click.setVisibility(View.VISIBLE);
                    }
                } else {
                    click.setVisibility(View.GONE);
                }
            }
        });

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextPage();
            }
        });
        printOpenLog();
    }

    private void printOpenLog() {
        // The open and close hits carry the same single "content_id" property, so the open and
        // close events can be paired.
        Map<String, String> commontProperties = new HashMap<>();
        commontProperties.put("content_id", "300001");
        OctopusUT.customHit("CNOctopus", "Octous-Content-RuleTriggered", commontProperties);
        OctopusUT.customHit("CNOctopus", "Octous-Content-UIShowed", commontProperties);
    }

    private void printCloseLog() {
        Map<String, String> commontProperties = new HashMap<>();
        commontProperties.put("content_id", "300001");
        OctopusUT.customHit("CNOctopus", "Octous-Content-UIClosed", commontProperties);
    }

    /**
     * Both branches end by logging the close and finishing, so the guide never stays on the back
     * stack. With a true "needCheck" extra the SDK opens the "url" extra. Otherwise the fixed
     * "choose-cp-account" route is launched.
     */
    private void gotoNextPage() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("needCheck", false)) {
            CourierSDK.instance().navigateToPage(activity, intent.getStringExtra("url"));
        } else {
            // The statistic helper is given the same route string right before the router launches
            // it.
            CNStatisticHelper.updateNextProp(activity,"choose-cp-account");
            CommonRouter.getInstance().launch("choose-cp-account");
        }
        printCloseLog();
        finish();
    }

    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        /**
         * Position is the page's offset from the centre in page widths: 0 is centred, -1 is one
         * page to the left and 1 is one page to the right. For a page at 0.5, alpha becomes 0.5,
         * the translation is -0.5 × width (which holds the page in place), and the scale is 0.75 +
         * 0.25 × 0.5 = 0.875.
         */
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                // Use the default slide transition when moving to the left page
                view.setAlpha(1);
                // Resetting translation and scale is needed because a view that was in the (0,1]
                // branch keeps those values once it moves to the left side.
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * The drawable id is held in a field and in the arguments Bundle, so a fragment restored by
     * the framework reads it back from its arguments.
     */
    public static class UserGuideSlidePageFragment extends Fragment {
        /**
         * Also read back from the arguments in onCreateView, because a fragment the framework
         * rebuilds gets its Bundle back but not this field.
         */
        private int drawableID;
        private int backgroundID;

        public UserGuideSlidePageFragment() {
        }

        /**
         * Overloads Fragment.setArguments by arity. It stores the id in a field and in the
         * arguments Bundle.
         */
        public void setArguments(int drawableID) {
            this.drawableID = drawableID;
            Bundle args = new Bundle();
            args.putInt("drawableID", drawableID);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(
                    R.layout.user_guide_view, container, false);
            ImageView view = (ImageView) rootView
                    .findViewById(R.id.guide_img);
            if (getArguments() != null) {
                // The field serves as the default, so the value is kept when the Bundle has no
                // "drawableID" key.
                drawableID = getArguments().getInt("drawableID", drawableID);
            }
            view.setImageResource(drawableID);
            return rootView;
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The array length fixes the page count at four. Its last index (3) is the page on which
         * the activity shows the continue button.
         */
        private final int[] GUIDE_IMG_IDS = new int[]
                {
                        R.drawable.guide_1,
                        R.drawable.guide_2,
                        R.drawable.guide_3,
                        R.drawable.guide_4
                };

        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built whenever the state adapter needs a page that it has not
            // kept, so each page's image comes only from this array.
            UserGuideSlidePageFragment f = new UserGuideSlidePageFragment();
            f.setArguments(GUIDE_IMG_IDS[position]);
            return f;
        }

        @Override
        public int getCount() {
            return GUIDE_IMG_IDS.length;
        }
    }

    @Override
    public String getPageName() {
        return "guid";
    }
}
