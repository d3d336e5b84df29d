/*
 * Adds an edge-swipe-to-close gesture to the Weex v2 container activity by calling SwipeBackHelper
 * in onCreate, onPostCreate and onDestroy. The swipe page is set up after the parent has built its
 * layout and fragment. Its listener only logs when a swipe closes the page.
 */
package com.android.hxcontainer.container.weexv2;

import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

public class HxSBWeexV2ContainerActivity extends HxWeexV2ContainerActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the content view and fragment already exist when the swipe
        // page is configured.
        initSwipeBack();
    }

    protected void initSwipeBack(){
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeRelateEnable(true)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {

                    }

                    @Override
                    public void onEdgeTouch() {

                    }

                    @Override
                    public void onScrollToClose() {
                        // Only a swipe-to-close is logged; the scroll and edge-touch callbacks are
                        // left empty.
                        com.android.hxcontainer.util.Log.d("SwipeBackHelper==>","onScrollToClose");
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This call pairs with SwipeBackHelper.onCreate and onDestroy; keep all three so the
        // helper's page is set up and released with this activity.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }
}
