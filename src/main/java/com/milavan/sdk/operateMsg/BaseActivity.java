/*
 * Base screen for the SDK's activities. A subclass supplies its layout through getLayoutResource,
 * and onCreate inflates it and finds the toolbar with id im_toolbar. Unless
 * hasCustomNavigationIcon is overridden, onCreate gives the toolbar a back arrow that calls
 * onBackPressed, and it keeps a reference to the toolbar's own title view. On API 21 and later it
 * also tints the status bar. Titles set through setToolBarTitle or Activity.setTitle go to that
 * title view when it exists.
 */
package com.milavan.sdk.operateMsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.sdk.multi.operate.R;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Activity activity;
    protected Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or the toolbar lookup
        // returns null.
        setContentView(getLayoutResource());

        activity = this;

        toolbar = (Toolbar) findViewById(R.id.im_toolbar);

        if (toolbar != null) {
            // Subclasses that return true keep their own icon and click handling, and can set an
            // icon with setActionBarIcon.
            if (!hasCustomNavigationIcon()) {
                toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }

            // This stays null when there is no toolbar or the toolbar has no im_toolbar_title
            // child, which is why the title setters check it.
            toolbarTitle = (TextView) toolbar.findViewById(R.id.im_toolbar_title);
        }

        setStatusBarColor();
    }

    protected abstract int getLayoutResource();

    /**
     * Turns false as soon as finish() has been called, even before the activity is destroyed.
     */
    public boolean isActivityRunning() {
        return !isFinishing();
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            // The system only draws a colour set with setStatusBarColor when the window draws its
            // bar backgrounds and translucent status is cleared.
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.cn_color_primary_dark));
        }
    }

    /**
     * With no custom title view, the title goes on the Toolbar's built-in title and the toolbar
     * becomes the support action bar.
     */
    public void setToolBarTitle(CharSequence title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        } else {
            getToolbar().setTitle(title);
            setSupportActionBar(getToolbar());
        }
    }

    protected void setActionBarIcon(int iconRes) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(iconRes);
        }
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    protected boolean hasCustomNavigationIcon() {
        return false;
    }

    public void hideToolbarTitle() {
        toolbarTitle.setVisibility(View.GONE);
    }

    /**
     * Activity.setTitle ends up here, so the custom title view stays in step with the activity
     * title.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected String getIntentStringValueFromParam(Intent intent, String key) {
        String result = "";
        try {
            result = intent.getStringExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(result) && intent.getData() != null) {
            result = intent.getData().getQueryParameter(key);
        }

        return result == null ? "" : result;
    }
}
