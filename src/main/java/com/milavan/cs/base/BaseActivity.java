/*
 * Base screen that reports its lifecycle to the statistics helper, sets up a custom toolbar
 * whenever content is set, and offers shared progress-dialog, toast and dialog-builder helpers.
 * onCreate, onResume and onPause each forward to the statistics helper, and getPageName supplies
 * the page name on resume. The toolbar fields stay null until setContentView finds a view with the
 * toolbar id, so the toolbar helpers must run after that. In debug configuration a volume-up press
 * opens a debug screen.
 */
package com.milavan.cs.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.ut.mini.IUTPageTrack;

import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements IUTPageTrack {
    private Toolbar toolbar;
    private TextView tvToolbarTitle;
    private ProgressDialog dialog;
    private int volumeCount = 0;
    protected String TAG = this.getClass().getSimpleName();
    /**
     * Set in onCreate; null before that.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CNStatisticHelper.skipPage(this);
        activity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CNStatisticHelper.pageAppearOnSkip(this, getPageName());
        CNStatisticHelper.updatePageSpmCnt(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload calls initToolbar, so the toolbar is wired however the
        // layout is supplied.
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The default title is hidden because the title is shown in the toolbar_title view,
            // taken from the activity's title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.ic_navi_back_blue);
            // The navigation icon behaves like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvToolbarTitle.setText(getTitle());
        }
    }

    public void setRightAction(int actionRes, View.OnClickListener onClick) {
        // Needs a toolbar found by initToolbar that contains right_action; otherwise this line
        // throws.
        TextView tvRightAction = (TextView) toolbar.findViewById(R.id.right_action);
        tvRightAction.setVisibility(View.VISIBLE);
        tvRightAction.setText(actionRes);
        tvRightAction.setOnClickListener(onClick);
    }

    public void setRightActionIcon(int icon, View.OnClickListener onClick) {
        // Same precondition as setRightAction, with toolbar_right_iv as the view.
        ImageView ivRightAction = (ImageView) toolbar.findViewById(R.id.toolbar_right_iv);
        ivRightAction.setVisibility(View.VISIBLE);
        ivRightAction.setImageResource(icon);
        ivRightAction.setOnClickListener(onClick);
    }

    public TextView getTvToolbarTitle() {
        return tvToolbarTitle;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isActivityRunning() {
        // True until finish() has been called.
        return !this.isFinishing();
    }

    public void showProgress(String title, String msg) {
        // One dialog is created on first use and reused afterwards; later calls only change its
        // text and show it again if hidden.
        if (dialog == null) {
            dialog = ProgressDialog.show(this, title, msg);
        }
        dialog.setTitle(title);
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void showProgress(int titleRes, int msgRes) {
        // Hides any visible dialog first; a resource id of 0 or less gives null text, so
        // showProgress() shows only the loading message with no title.
        this.hideProgress();
        String title = (titleRes > 0) ? getString(titleRes) : null;
        String msg = (msgRes > 0) ? getString(msgRes) : null;
        showProgress(title, msg);
    }

    public void showProgress() {
        this.showProgress(0, R.string.loading_tips);
    }

    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            // Dismissed, not cleared, so the next showProgress reuses the same dialog.
            dialog.dismiss();
        }
    }

    public void toast(String msg) {
        Toasts.showShort(msg);
    }

    public void toast(int msgRes) {
        Toasts.showShort(msgRes);
    }

    public CNDialog.Builder createDialogBuilder(int iconRes, int titleRes, int msgRes) {
        // Dialogs from both builders can't be dismissed with the back key or by touching outside.
        return new CNDialog.Builder(this).setTitleIcon(iconRes).setTitle(titleRes)
                .setMessage(msgRes).setCancelable(false).setCanceledOnTouchOutside(false);
    }

    public CNDialog.Builder createDialogBuilder(int iconRes, String title, String message) {
        return new CNDialog.Builder(this).setTitleIcon(iconRes).setTitle(title)
                .setMessage(message).setCancelable(false).setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance()
                .getService("ConfigService");
        // The config service is looked up on each key press; without it, or with debug off, keys
        // pass straight through.
        if (configService != null && configService.debug) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (++volumeCount >= 1) {
                        try {
                            // Loaded by name so no compile-time reference is needed; if the class
                            // is missing or the launch fails, the error is ignored.
                            final Class debugActivity = Class.forName("com.milavan.cs.debug.NewDebugActivity");
                            Intent intent = new Intent(this,debugActivity);
                            startActivity(intent);
                        } catch (Exception e) {
                            // ignore this error
                        }
                    }
            }
        }
        // The event always reaches the default handling, including after the debug screen is
        // launched.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public String getPageName() {
        // Simple class name, used as the page name reported in onResume.
        return this.getClass().getSimpleName();
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Map<String, String> getPageProperties() {
        // No extra page properties or referring page are reported.
        return null;
    }

    @Override
    public String getReferPage() {
        return null;
    }
}
