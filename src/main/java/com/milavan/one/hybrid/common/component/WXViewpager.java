/*
 * Provides a Weex component whose host view is an Android ViewPager with ten generated pages. Weex
 * calls initComponentHostView to build the pager. That method attaches the inner adapter and a
 * page-change listener. The adapter creates one Button per page when the pager asks for it and
 * removes that Button when the pager discards the page. The listener shows a short toast with the
 * index of each newly selected page.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXViewpager extends WXComponent<ViewPager> {
    private static final String TAG = "WXViewpager";
    public WXViewpager(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
    @Override
    protected ViewPager initComponentHostView(final Context context) {
        ViewPager viewpager = new ViewPager(context);
        // Each page is built by the inner adapter, which uses the component's context from
        // getContext.
        viewpager.setAdapter(new FragmentPagerAdapter());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so moving to the third page shows "ha: 2".
                Toast.makeText(context, "ha: " + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return viewpager;
    }

    /**
     * Despite its name, it extends the plain PagerAdapter, so each page is a view added straight
     * into the pager rather than a fragment.
     */
    public class FragmentPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the Button that instantiateItem returned, so it can be cast and
            // removed directly.
            container.removeView((View) object);
            Log.i(TAG, "destroyItem position: "  + position + " ,view: " + object);
        }

        @Override
        public Object	instantiateItem(ViewGroup container, int position){
            Log.i(TAG, "instantiateItem position: " + position + " ,view: " + container);
            // The new Button is both added to the container and returned as the page key;
            // isViewFromObject then matches pages by identity.
            Button textView = new Button(getContext());
            textView.setText("Pager " + position);
            container.addView(textView);
            return textView;
        }

        @Override
        public int getCount() {
            // The page count is fixed, so positions run from 0 to 9.
            return 10;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale on notifyDataSetChanged, so the pager
            // rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
