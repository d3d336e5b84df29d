/*
 * Provides a base activity for the message screens. Each subclass supplies its layout through
 * getLayoutResource, and onCreate inflates it. If that layout contains im_toolbar, onCreate wires
 * a default back arrow and looks up an optional title TextView inside it. The toolbar and
 * toolbarTitle fields are filled once in onCreate, and the title helpers branch on whether they
 * are null. The class also colours the status bar on API 21 and above, and offers a helper that
 * reads string parameters from an intent.
 */
package com.milavan.sdk.msg;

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

import com.milavan.messagecenter.R;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Activity activity;
    protected Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        activity = this;
        // The toolbar stays null when the subclass layout has no im_toolbar. Every later use of it
        // either checks for null or, as in setToolBarTitle's fallback, needs it to be present.
        this.toolbar = (Toolbar) findViewById(R.id.im_toolbar);
        if (toolbar != null) {
            // Subclasses return true from hasCustomNavigationIcon to keep their own icon. In that
            // case no back listener is attached here either.
            if (!hasCustomNavigationIcon()) {
                toolbar.setNavigationIcon(R.drawable.cn_icon_white_back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
            toolbarTitle = (TextView) toolbar.findViewById(R.id.im_toolbar_title);
        }
        setStatusBarColor();
    }

    public boolean isActivityRunning(){
        // Returns true until finish() has been called on this activity.
        return !isFinishing();
    }


    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.cn_color_primary_dark));
        }
    }

    protected abstract int getLayoutResource();

    /**
     * Prefers the custom title TextView. Without it, the toolbar's own title is set and the
     * toolbar is installed as the support action bar, so this branch requires a non-null toolbar.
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
        if(toolbar != null){
            toolbar.setNavigationIcon(iconRes);
        }
    }

    protected boolean hasCustomNavigationIcon(){
        return false;
    }


    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Requires that the layout provided im_toolbar_title.
     */
    public void hideToolbarTitle() {
        toolbarTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Mirrors any setTitle call on the activity into the custom toolbar title view, when one
        // exists.
        super.onTitleChanged(title,color);
        if(toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected String getIntentStringValueFromParam(Intent intent, String key) {
        String value = "";
        try {
            value = intent.getStringExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(value) && intent.getData() != null) {
            value = intent.getData().getQueryParameter(key);
        }

        return value == null ? "":value;
    }
}
