/*
 * Shows an upgrade prompt in a dialog sized to the screen. The caller configures it with
 * setContent, setForce, setDownloadUrl and setDowngradeInstall before show(), because onCreate
 * reads mForce only once to choose which button row to build. Tapping upgrade checks the
 * install-unknown-apps permission, then storage permission, and requests the first one missing
 * before stopping. Only when both pass is the URL handed to the ApkDownloader singleton. Its
 * progress callbacks are posted to a main-thread handler, which relabels the button with a
 * percentage and disables it, then restores it on finish. The optional row also has an ignore
 * button that cancels any running download and closes the dialog.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.config.center.R;

import java.lang.ref.WeakReference;

public class ApkDownloadDialog extends Dialog {

    private String mDownloadUrl;
    /**
     * Read only in initView, so changing it after onCreate no longer switches the button rows; it
     * still affects cancelability through setForce.
     */
    private boolean mForce = false;
    private String mContent = "";
    private TextView tv_content, tv_force_upgrade,
            tv_upgrade, tv_ignore;
    private LinearLayout lly_force_upgrade, lly_upgrade;
    private Activity mActivity;


    /**
     * Passed straight through to ApkDownloader.update; when true, a finished download opens the
     * URL in a VIEW intent instead of installing the file.
     */
    private boolean downgradeInstall = false;

    private Intent mServiceIntent;

    /**
     * ApkDownloader keeps only a WeakReference to the listener, so this field is the strong
     * reference that keeps it reachable; without it the listener could be collected mid-download
     * and progress would stop reaching the button.
     */
    private ApkDownloader.ApkDownloadListener mDownloadListener;

    /**
     * Download callbacks can arrive off the main thread, so every view update is posted through
     * this main-looper handler.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The activity is kept for permission requests, toasts, resources and as the context handed to
     * the downloader.
     */
    public ApkDownloadDialog(Activity activity) {
        super(activity,
                R.style.CustomDialog);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        // Runs after setContentView so the sizing applies to the window that now holds the layout.
        setWidthAndHeight();
        initView();
    }

    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width is 80% and height a third of the display; for a 1080x1920 display the dialog is
        // 864 by 640 pixels.
        p.width = width * 8 / 10;
        p.height = height / 3;

        getWindow().setAttributes(p); // 设置生效
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        lly_force_upgrade = (LinearLayout) findViewById(R.id.lly_force_upgrade);
        lly_upgrade = (LinearLayout) findViewById(R.id.lly_upgrade);
        // Only one button row is wired; views in the other branch are never looked up and stay
        // null.
        if (mForce) {
            lly_force_upgrade.setVisibility(View.VISIBLE);
            lly_upgrade.setVisibility(View.GONE);
            tv_force_upgrade = (TextView) findViewById(R.id.tv_force_upgrade);

            tv_force_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == mActivity) {
                        return;
                    }
                    // Install permission is checked before storage, so each tap requests at most
                    // one permission; after granting, the user must tap again.
                    if (!checkInstallApkPermission(mActivity)) {
                        requestInstallApkPermission(mActivity);
                        Toast.makeText(mActivity, "请授予安装应用权限", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!checkExternalStoragePermission(mActivity)) {
                        requestExternalStoragePermission(mActivity);
                        Toast.makeText(mActivity, "请授予应用存储权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A null or empty URL makes the tap do nothing once permissions pass; the
                    // boolean returned by update, false when a download is already running, is not
                    // used.
                    if (!TextUtils.isEmpty(mDownloadUrl))
                        ApkDownloader.getInstance().update(mActivity, mDownloadUrl, downgradeInstall,
                                new WeakReference<ApkDownloader.ApkDownloadListener>(mDownloadListener = new ApkDownloader.ApkDownloadListener() {
                                    @Override
                                    public void onDownloadStart() {

                                    }

                                    @Override
                                    public void onDownloadPause() {

                                    }

                                    @Override
                                    public void onDownloadProgress(int progress) {
                                        // Copied to a final local so the anonymous Runnable can
                                        // capture it.
                                        final int finalProgress = progress;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_force_upgrade.setText("升级中(" + finalProgress + "%)");
                                                // The button is greyed and disabled while progress
                                                // arrives, so further taps cannot reach update.
                                                tv_force_upgrade.setTextColor(mActivity.getResources().getColor(R.color.black_diable));
                                                tv_force_upgrade.setEnabled(false);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onDownloadFinish() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Restores the original label, white text and
                                                // enabled state once the download finishes and the
                                                // installer has been launched.
                                                tv_force_upgrade.setText("立即升级");
                                                tv_force_upgrade.setTextColor(Color.WHITE);
                                                tv_force_upgrade.setEnabled(true);
                                            }
                                        });

                                    }
                                }));
                }
            });
        } else {
            lly_force_upgrade.setVisibility(View.GONE);
            lly_upgrade.setVisibility(View.VISIBLE);

            // Looked up only in the non-forced branch, so tv_upgrade and tv_ignore remain null
            // when mForce is true.
            tv_upgrade = (TextView) findViewById(R.id.tv_upgrade);
            tv_ignore = (TextView) findViewById(R.id.tv_ignore);

            tv_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null == mActivity) {
                        return;
                    }
                    if (!checkInstallApkPermission(mActivity)) {
                        requestInstallApkPermission(mActivity);
                        Toast.makeText(mActivity, "请授予安装应用权限", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!checkExternalStoragePermission(mActivity)) {
                        requestExternalStoragePermission(mActivity);
                        Toast.makeText(mActivity, "请授予应用存储权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same flow as the forced button, but progress is shown on tv_upgrade.
                    if (!TextUtils.isEmpty(mDownloadUrl))
                        ApkDownloader.getInstance().update(mActivity, mDownloadUrl, downgradeInstall,
                                new WeakReference<ApkDownloader.ApkDownloadListener>(mDownloadListener = new ApkDownloader.ApkDownloadListener() {
                                    @Override
                                    public void onDownloadStart() {

                                    }

                                    @Override
                                    public void onDownloadPause() {

                                    }

                                    @Override
                                    public void onDownloadProgress(int progress) {
                                        final int finalProgress = progress;
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_upgrade.setText("升级中(" + finalProgress + "%)");
                                                tv_upgrade.setTextColor(mActivity.getResources().getColor(R.color.black_diable));
                                                tv_upgrade.setEnabled(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onDownloadFinish() {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_upgrade.setText("立即升级");
                                                tv_upgrade.setTextColor(Color.WHITE);
                                                tv_upgrade.setEnabled(true);
                                            }
                                        });
                                    }
                                }));
                }
            });

            tv_ignore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // cancel acts only when a download is running; if it throws, the exception
                        // is printed and dismiss is skipped.
                        ApkDownloader.getInstance().cancel();
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Applies text stored by setContent before onCreate ran, when tv_content did not exist
        // yet.
        tv_content.setText(mContent);
    }

    /**
     * Stores the text and, once views exist, updates the label at once; returns this for chaining.
     */
    public ApkDownloadDialog setContent(String content) {
        this.mContent = content;
        if (null != tv_content) {
            tv_content.setText(content);
        }
        return this;
    }

    public void setDownloadUrl(String url) {
        this.mDownloadUrl = url;
    }

    /**
     * A forced dialog is made non-cancelable so back presses and outside touches cannot close it;
     * passing false does not restore cancelability.
     */
    public ApkDownloadDialog setForce(boolean force) {
        this.mForce = force;
        if (mForce) {
            setCancelable(false);
        }
        return this;
    }

    public void setDowngradeInstall(boolean downgradeInstall) {
        this.downgradeInstall = downgradeInstall;
    }


    private static boolean checkExternalStoragePermission(Context ctx) {
        // Verify that all required storage permissions have been granted.
        boolean hasAllRequiredPermissions = true;
        // Below API 23 permissions are granted at install time, so this counts as granted; a null
        // context is treated as granted too.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        if (ctx == null) {
            return true;
        }

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Both read and write must be granted; the first missing one ends the loop with false.
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, str) != PackageManager.PERMISSION_GRANTED) {
                hasAllRequiredPermissions = false;
                break;
            }
        }
        return hasAllRequiredPermissions;
    }

    private static void requestExternalStoragePermission(Activity activity) {
        String[] permission = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Uses request code 0; the outcome goes to the activity's onRequestPermissionsResult, and
        // the user retries by tapping again.
        ActivityCompat.requestPermissions(activity, permission, 0);
    }

    //检查应用权限
    private static boolean checkInstallApkPermission(Context ctx) {
        // Starts true, so the result is false only when canRequestPackageInstalls says so.
        boolean hasAllRequiredPermissions = true;
        try {
            int targetSdkVersion = ctx.getApplicationInfo().targetSdkVersion;
            // Consulted only when both the app's target SDK and the running system are 26 or
            // higher; otherwise, or if anything throws, it stays true.
            if (targetSdkVersion >= 26) {
                if (Build.VERSION.SDK_INT >= 26) {
                    hasAllRequiredPermissions = ctx.getPackageManager().canRequestPackageInstalls();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasAllRequiredPermissions;
    }

    //请求应用权限
    private static void requestInstallApkPermission(Activity activity) {
        try {
            // Opens the system page for this package's unknown-sources setting with request code
            // 1; below API 26 nothing happens.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
