/*
 * Runs a full-screen, always-on preview activity for barcode plugins. From API 21 on it asks for
 * the camera permission; on a grant it sets the layout again, and on a denial it leaves through
 * onBackPressed, which closes the camera. The return in InitializeUI only exits that method, so
 * onCreate still sets the layout. Between onStart and onStop the activity listens to
 * PluginManager, and when a plugin reports a result it stops the preview, stops the plugins and
 * finishes.
 */
package com.honeywell.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import com.honeywell.barcode.GlobalState;
import com.honeywell.misc.HSMLog;
import com.honeywell.plugins.PluginManager;
import com.honeywell.plugins.PluginMonitorEventListener;
import com.honeywell.plugins.SwiftPlugin;

public class HSMCameraPreview extends Activity implements PluginMonitorEventListener {

    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        HSMLog.trace();
        try {
            super.onCreate(savedInstanceState);
            InitializeUI();
            setContentView();
        } catch (Exception ex) {
            HSMLog.e(ex);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with removal in onStop, so plugin results that arrive while the
        // activity is stopped do not reach it.
        PluginManager.addPluginMonitorEventListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        PluginManager.removePluginMonitorEventListener(this);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void InitializeUI() {
        HSMLog.trace();
        try {
            // requestWindowFeature must be called before any content is set, which is why onCreate
            // runs InitializeUI before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (Build.VERSION.SDK_INT >= 21) {
                if (ContextCompat.checkSelfPermission(HSMCameraPreview.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HSMCameraPreview.this,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    return;
                }
            }
        } catch (Exception ex) {
            HSMLog.e(ex);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, show the preview
                    setContentView();
                } else {
                    // permission denied, leave the preview
                    onBackPressed();
                }
                return;
            }
        }
    }

    /**
     * The layout is looked up at runtime by type "layout" and name "hsm_preview" through
     * GlobalState.getResId, not through a compiled R reference.
     */
    private void setContentView() {
        setContentView(GlobalState.getResId(this.getApplication(), "layout", "hsm_preview"));
    }

    @Override
    public void onPluginResultFound() {
        //Stop the camera right away to give back a good user experience.
        CameraManager.getInstance(HSMCameraPreview.this).stopPreview();
        // Runs after the preview has stopped and before the activity finishes.
        PluginManager.stopPlugins();
        HSMCameraPreview.this.finish();
    }

    @Override
    public void onBackPressed() {
        HSMLog.trace();
        // Closes the camera before finishing; below Lollipop closeCamera does nothing.
        CameraManager.getInstance(this.getApplicationContext()).closeCamera();

        try {
            this.finish();

        } catch (Exception ex) {
            HSMLog.e(ex);
        }
    }

    /**
     * Plugin added and removed events are ignored; only onPluginResultFound acts.
     */
    @Override
    public void onPluginAdded(SwiftPlugin plugin) {
    }

    @Override
    public void onPluginRemoved(SwiftPlugin plugin) {
    }
}
