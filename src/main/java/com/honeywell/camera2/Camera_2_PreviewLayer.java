/*
 * Shows the camera preview on a texture view: building it gets the shared camera manager, opens
 * the camera and starts plugins. Destroying the surface or calling stopScanning stops plugins and
 * closes the camera. startScanning and stopScanning reuse these same two paths, and any exception
 * is logged and swallowed.
 */
package com.honeywell.camera2;

import android.content.Context;
import android.view.SurfaceHolder;

import com.honeywell.misc.HSMLog;
import com.honeywell.plugins.PluginManager;

public class Camera_2_PreviewLayer extends AutoFitTextureView implements SurfaceHolder.Callback {

	private Camera_2_Manager cameraMgr = null;
	private Context context = null;

    public Camera_2_PreviewLayer(Context cxt) {
        super(cxt);
        context = cxt;
        instantiateSurface();
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		destroySurface();
	}

    private void instantiateSurface() {
        HSMLog.trace();
        try{
            cameraMgr = Camera_2_Manager.getInstance(context);
            // Plugins start only after open returns without throwing, because an exception here
            // skips straight to the log.
            cameraMgr.open(1,this,cameraMgr.isFrontCameraUsed);
            PluginManager.startPlugins();
        }catch(Exception e){
            HSMLog.e(e);
        }
    }

	public void destroySurface() {

        HSMLog.trace();
		try{
            // Teardown runs in reverse of setup order: plugins stop before the camera closes.
            PluginManager.stopPlugins();
            cameraMgr.closeCamera();
		}catch(Exception e){
            HSMLog.e(e);
		}
	}

    public void startScanning() {
        instantiateSurface();
    }

    public void stopScanning() {
        destroySurface();
    }
}
