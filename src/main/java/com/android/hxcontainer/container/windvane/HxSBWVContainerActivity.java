package com.android.hxcontainer.container.windvane;

import android.os.Bundle;

import com.android.hxcontainer.util.Log;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

/**
 * Adds swipe-to-close to the WindVane container activity by wiring SwipeBackHelper's onCreate,
 * onPostCreate and onDestroy into the matching activity callbacks. The base activity's own setup
 * runs first in each case.
 */
public class HxSBWVContainerActivity extends HxWVContainerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the content view and fragment are already in place when
        // the helper attaches.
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

                    // This is the only callback with behaviour, and it only logs. Closing itself
                    // is left to the helper.
                    @Override
                    public void onScrollToClose() {
                        Log.d("SwipeBackHelper==>", "onScrollToClose");
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is torn down after the activity's own destroy.
        SwipeBackHelper.onDestroy(this);
    }
}
