/*
 * Gives one camera facade over two back ends, picked by SDK level: below Lollipop calls go to
 * camera_1_Mgr, from Lollipop on to camera_2_Mgr. All state is static and is set when the first
 * getInstance call runs the constructor, so every caller shares the same managers and context.
 * Most methods repeat the same SDK check and forward to the matching manager. The preview layers
 * are assigned only in reloadViews, so enableScanning and destroySurface depend on it having run
 * first.
 */
package com.honeywell.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.widget.FrameLayout;

import com.honeywell.barcode.ActiveCamera;
import com.honeywell.barcode.CaptureRequestBuilderListener;
import com.honeywell.barcode.HSMDecodeComponent;
import com.honeywell.barcode.Size;
import com.honeywell.camera1.Camera_1_Manager;
import com.honeywell.camera1.Camera_1_PreviewLayer;
import com.honeywell.camera2.Camera_2_Manager;
import com.honeywell.camera2.Camera_2_PreviewLayer;
import com.honeywell.camera2.ImageUtils;
import com.honeywell.misc.HSMLog;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class CameraManager {

	/**
	 * The constructor sets only one of these two, chosen by SDK level, and the other stays null;
	 * usingFrontCamera, setActiveCamera, keepCameraInitialized and the AF-cycle methods test for
	 * null to tell which back end is live.
	 */
	private static Camera_1_Manager camera_1_Mgr;
	private static Camera_2_Manager camera_2_Mgr;
	/**
	 * The context from the first getInstance call; reloadViews builds new preview layers from this
	 * stored context, not from the view it is given.
	 */
	private static Context appContext;
	private static CameraManager instance;

	/**
	 * Each reloadViews call overwrites this with a new layer.
	 */
	private static Camera_2_PreviewLayer cam_2_PreviewLayer;
	private static Camera_1_PreviewLayer cam_1_PreviewLayer;

	/**
	 * Creates the instance only on the first call; the Context passed on later calls is ignored.
	 */
	public static CameraManager getInstance(Context c) {
		if (instance == null) {
			instance = new CameraManager(c);
		}
		return instance;
	}

	/**
	 * The SDK threshold here must stay the same as in the forwarding methods, because each of them
	 * dereferences the manager it expects this constructor to have created.
	 */
	private CameraManager(Context c) {
		appContext = c;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr = Camera_1_Manager.getInstance(appContext);
		} else {
			camera_2_Mgr = Camera_2_Manager.getInstance(appContext);
		}

	}

	/**
	 * Each call creates a new layer and adds it to hsmDecodeComponentView; no earlier layer is
	 * removed here.
	 */
	public void reloadViews(HSMDecodeComponent hsmDecodeComponentView, FrameLayout.LayoutParams layoutParams) {
		// Re-instantiate the layers with
		// the new context

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			cam_1_PreviewLayer = new Camera_1_PreviewLayer(appContext);
			hsmDecodeComponentView.addView(cam_1_PreviewLayer, layoutParams);
		} else {
			cam_2_PreviewLayer = new Camera_2_PreviewLayer(appContext);
			hsmDecodeComponentView.addView(cam_2_PreviewLayer, layoutParams);
		}

	}

	/**
	 * Only the camera2 layer is handled, so on older APIs this does nothing.
	 */
	public void destroySurface() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cam_2_PreviewLayer.destroySurface();
		}
	}

	/**
	 * On camera1 the camera is opened before the size is read. On camera2 the size comes from
	 * getMaxOutputSize, which is a different call from the getCurrentPreviewSize that
	 * getPreviewSize uses.
	 */
	public Size getCurrentPreviewSize() {
		Size size = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			CameraManager.this.openCamera();
			Camera.Size cameraSize = camera_1_Mgr.getCurrentPreviewSize();
			size = new Size(cameraSize.width, cameraSize.height);
		} else {
			android.util.Size cameraSize = camera_2_Mgr.getMaxOutputSize();
			size = new Size(cameraSize.getWidth(), cameraSize.getHeight());
		}
		return size;
	}

	/**
	 * Camera1 discards its whole manager singleton, while camera2 only closes the device and keeps
	 * its manager.
	 */
	public void dispose() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			Camera_1_Manager.destroyInstance();
		} else {
			camera_2_Mgr.closeCamera();
		}
	}

	public int getLastImageWidth() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.getLastImage().width;
		} else {
			return camera_2_Mgr.getLastImage().width;
		}

	}

	public int getLastImageHeight() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.getLastImage().height;
		} else {
			return camera_2_Mgr.getLastImage().height;
		}
	}

	/**
	 * Only when lineDelta exceeds width are rawData, width, height and lineDelta passed to
	 * ImageUtils; otherwise rawData is returned unchanged. For example, a width of 640 with a
	 * lineDelta of 640 returns rawData, while a lineDelta of 672 takes the ImageUtils path.
	 * getLastImage is fetched again on every access.
	 */
	public byte[] getLastImage() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (camera_1_Mgr.getLastImage().lineDelta > camera_1_Mgr.getLastImage().width) {
				return ImageUtils.getYPlaneFromYuvImageWoStride(camera_1_Mgr.getLastImage().rawData, camera_1_Mgr.getLastImage().width,
						camera_1_Mgr.getLastImage().height, camera_1_Mgr.getLastImage().lineDelta);
			} else {
				return camera_1_Mgr.getLastImage().rawData;
			}

		} else {
			if (camera_2_Mgr.getLastImage().lineDelta > camera_2_Mgr.getLastImage().width) {
				return ImageUtils.getYPlaneFromYuvImageWoStride(camera_2_Mgr.getLastImage().rawData, camera_2_Mgr.getLastImage().width,
						camera_2_Mgr.getLastImage().height, camera_2_Mgr.getLastImage().lineDelta);
			} else {
				return camera_2_Mgr.getLastImage().rawData;
			}
		}
	}

	public int getLastDecodedImageWidth() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.getLastDecodedImage().width;
		} else {
			return camera_2_Mgr.getLastDecodedImage().width;
		}
	}

	public int getLastDecodedImageHeight() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.getLastDecodedImage().height;
		} else {
			return camera_2_Mgr.getLastDecodedImage().height;
		}

	}

	/**
	 * Uses the same lineDelta-versus-width rule as getLastImage, but on the manager's last decoded
	 * frame.
	 */
	public byte[] getLastDecodedImage() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (camera_1_Mgr.getLastDecodedImage().lineDelta > camera_1_Mgr.getLastDecodedImage().width) {
				return ImageUtils.getYPlaneFromYuvImageWoStride(camera_1_Mgr.getLastDecodedImage().rawData,
						camera_1_Mgr.getLastDecodedImage().width, camera_1_Mgr.getLastDecodedImage().height,
						camera_1_Mgr.getLastDecodedImage().lineDelta);
			} else {
				return camera_1_Mgr.getLastDecodedImage().rawData;
			}

		} else {
			if (camera_2_Mgr.getLastDecodedImage().lineDelta > camera_2_Mgr.getLastDecodedImage().width) {
				return ImageUtils.getYPlaneFromYuvImageWoStride(camera_2_Mgr.getLastDecodedImage().rawData,
						camera_2_Mgr.getLastDecodedImage().width, camera_2_Mgr.getLastDecodedImage().height,
						camera_2_Mgr.getLastDecodedImage().lineDelta);
			} else {
				return camera_2_Mgr.getLastDecodedImage().rawData;
			}
		}
	}

	public void enableFlash(boolean isOn) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr.enableFlash(isOn);
		} else {
			camera_2_Mgr.enableFlash(isOn);
		}
	}

	public boolean isFlashEnabled() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.isFlashEnabled();
		} else {
			return camera_2_Mgr.isFlashEnabled();
		}
	}

	/**
	 * Camera1 preview is started directly on the android.hardware.Camera object that the manager
	 * returns.
	 */
	public void startPreview() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr.getCamera_1_Manager().startPreview();
		} else {
			camera_2_Mgr.startPreview();
		}
	}

	public void stopPreview() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr.getCamera_1_Manager().stopPreview();
		} else {
			camera_2_Mgr.stopPreview();
		}
	}

	/**
	 * Only camera1 is opened explicitly here, so on camera2 this does nothing.
	 */
	public void openCamera() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr.openCamera();
		}
	}

	/**
	 * Returns null from Lollipop on, so callers that need the raw Camera, for parameters or
	 * takePicture, only work on camera1.
	 */
	public Camera getCameraManager() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return camera_1_Mgr.getCamera_1_Manager();
		} else {
			return null;
		}
	}

	public CameraDevice getCameraDeviceManager() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return null;
		} else {
			return camera_2_Mgr.getCameraDevice();
		}
	}

	/**
	 * On camera2 the result comes from the manager. On camera1 the sensor orientation is combined
	 * with deviceRotation. For a back camera with orientation 90 and device rotation 90,
	 * (90-90+360)%360 gives 0.
	 */
	public int getCameraOrientation(int deviceRotation) {
		int rotation = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				rotation = camera_2_Mgr.getCameraOrientation(deviceRotation);
			} else {
				int cameraIndex = camera_1_Mgr.getOpenCamera_1_Index();
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraIndex, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					rotation = (info.orientation + deviceRotation) % 360;
					// Front frames are mirrored, so the summed angle is reversed. For example,
					// orientation 270 with device rotation 0 gives 270, and this step turns it
					// into 90.
					rotation = (360 - rotation) % 360; // compensate the
														// mirror
				} else { // back-facing
					rotation = (info.orientation - deviceRotation + 360) % 360;
				}
			}
		} else {

			// No camera info is read on this path; the sensor orientation is taken as 90, so
			// device rotation 0 gives 90 and device rotation 90 gives 0.
			rotation = (90 - deviceRotation + 360) % 360;

		}
		return rotation;
	}

	/**
	 * Acts only on camera2. On camera1, closing goes through keepCameraInitialized(false) or
	 * dispose.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void closeCamera() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			HSMLog.d("CAM", "Stopping preview of camera");
			camera_2_Mgr.closeCamera();
		}
	}

	/**
	 * The Boolean is unboxed, so a null argument throws. It also needs reloadViews to have created
	 * the layer for this SDK level.
	 */
	public void enableScanning(Boolean start) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			if (start)
				cam_1_PreviewLayer.startScanning();
			else
				cam_1_PreviewLayer.stopScanning();
		} else {
			if (start)
				cam_2_PreviewLayer.startScanning();
			else
				cam_2_PreviewLayer.stopScanning();
		}
		
		
	}

	public void setAutofocus(String stateOnOrOff) {
		// Autofocus can only be set on the camera 1 API
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			camera_1_Mgr.setAutofocus(stateOnOrOff);
		}
	}

	/**
	 * Chooses the back end by which manager is non-null rather than by the SDK check, and returns
	 * false when neither manager exists.
	 */
	public Boolean usingFrontCamera() {
		if (camera_1_Mgr != null) {
			return camera_1_Mgr.usingFrontCamera();
		} else {
			if (camera_2_Mgr != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					return camera_2_Mgr.isFrontCameraUsed;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * Reads camera1 with no SDK or null check.
	 */
	public int getOpenCameraIndex() {
		return camera_1_Mgr.getOpenCamera_1_Index();
	}

	/**
	 * On camera2, switchCamera runs only when the requested side differs from the current one, so
	 * repeating the same request does nothing. Exceptions are logged and not rethrown.
	 */
	public void setActiveCamera(ActiveCamera camera) {
		try {
			HSMLog.trace();
			if (camera_1_Mgr != null) {
				camera_1_Mgr.switchToFrontFacingCamera(camera == ActiveCamera.FRONT_FACING);
			} else {
				if (camera_2_Mgr != null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						if (camera_2_Mgr.isFrontCameraUsed && camera.equals(ActiveCamera.REAR_FACING)) {
							camera_2_Mgr.switchCamera(false);
						}
						if (!camera_2_Mgr.isFrontCameraUsed && camera.equals(ActiveCamera.FRONT_FACING)) {
							camera_2_Mgr.switchCamera(true);
						}
					}
				}
			}
		} catch (Exception e) {
			HSMLog.e(e);
		}
	}

	/**
	 * On camera1 the flag is stored on the manager first. The camera is then opened if the flag is
	 * set and the camera is not yet open, or closed if the flag is cleared. On camera2 the call is
	 * only logged.
	 */
	public void keepCameraInitialized(boolean keepInitialized) {
		try {
			HSMLog.trace();
			if (camera_1_Mgr != null) {
				camera_1_Mgr.keepCameraInitialized = keepInitialized;
				if (keepInitialized && !camera_1_Mgr.isCameraOpen()) {
					camera_1_Mgr.openCamera();
				} else if (!keepInitialized) {
					camera_1_Mgr.closeCamera();
				}
			}
			if (camera_2_Mgr != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					HSMLog.d("No need to keep camera open when camera2 API is used");
				}
			}
		} catch (Exception e) {
			HSMLog.e(e);
		}
	}

	/**
	 * Returns -1 when there is no camera1 manager or when reading the value throws.
	 */
	public int getDecodesPerAFCycle() {
		int decodesPerAFCycle = -1;
		HSMLog.trace();

		try {
			if (camera_1_Mgr != null) {
				return camera_1_Mgr.getDecoderAttemptsPerAFCycle();
			}
		} catch (Exception e) {
			HSMLog.e(e);
		}
		return decodesPerAFCycle;
	}

	public void setDecodesPerAFCycle(int countAttempts) {
		HSMLog.trace();

		try {
			if (camera_1_Mgr != null) {
				camera_1_Mgr.setDecoderAttemptsPerAFCycle(countAttempts);
			}
		} catch (Exception e) {
			HSMLog.e(e);
		}
	}

	/**
	 * The listener is passed on only to camera2, so it has no effect below Lollipop.
	 */
	public void setCaptureRequestBuilderListener(CaptureRequestBuilderListener listener) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			camera_2_Mgr.setCaptureRequestBuilderListener(listener);
		}
	}

	/**
	 * Calls camera2 with no SDK check.
	 */
	public android.util.Size getPreviewSize() {
		return camera_2_Mgr.getCurrentPreviewSize();
	}
}
