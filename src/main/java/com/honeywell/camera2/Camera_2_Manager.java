/*
 * Runs a camera2 device for barcode scanning. It picks a back or front camera, sizes a preview
 * stream and two ImageReaders, opens the device and builds a capture session, then passes each YUV
 * frame's luminance bytes to a thread pool that runs the decoder and reports results to the
 * plugins. Control runs from the public open through the private open, which sets up outputs,
 * takes the open/close semaphore and calls openCamera; onOpened then builds the requests and
 * session, and onConfigured starts the repeating preview. Switching camera or resolution sets a
 * request flag and closes the device, and onClosed reopens it on the main looper. Still captures
 * go to a second reader in JPEG format at the largest YUV output size and reach hiResImageListener
 * as Bitmaps.
 */
package com.honeywell.camera2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.honeywell.barcode.CaptureRequestBuilderListener;
import com.honeywell.barcode.CapturedImage;
import com.honeywell.barcode.DecodeManager;
import com.honeywell.barcode.HSMDecodeResult;
import com.honeywell.barcode.ImageListener;
import com.honeywell.misc.HSMLog;
import com.honeywell.plugins.PluginManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.Semaphore;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Suppresses the lint permission check on openCamera; the private open checks the CAMERA
 * permission at runtime and closes instead of opening when it is not granted.
 */
@SuppressWarnings("MissingPermission")
public class Camera_2_Manager
{
    // YUV format is used for the decoder image reader.
    public static final int FORMAT = ImageFormat.YUV_420_888;

    /**
     * Read as the facing to use whenever the camera reopens (surface listener, onClosed), and
     * overwritten by getCameraToUseAndSetOutputs with the facing actually chosen, so it becomes
     * true when a back camera was asked for but none exists.
     */
    public boolean isFrontCameraUsed = false;

	public static final String CAMERA_2_MANAGER_THREAD = "Camera_2_Manager";

	/**
	 * Static, so it outlives the instance; set by setUpCameraOutputs and read by
	 * configureCaptureSession, configureTransform and getCurrentPreviewSize, and null until
	 * outputs have been set up once.
	 */
	private static Size previewSize;
	/**
	 * Largest YUV_420_888 output size of the chosen camera; it always sizes the JPEG reader and
	 * sizes the decoder reader when fullResolutionMode is on.
	 */
	private static Size fullResolutionSize;
    private CameraDevice cameraDevice;
    /**
     * Repeating request that targets both the preview surface and the decoder reader; the flash,
     * autofocus and zoom setters change it and re-issue it as the repeating request.
     */
    private CaptureRequest.Builder captureRequestBuilder;
    /**
     * Single-shot still request whose only target is the JPEG reader.
     */
    private CaptureRequest.Builder hiResCaptureRequestBuilder;
    private AutoFitTextureView preview;
    private CameraCaptureSession cameraCaptureSession;
    private ImageReader decoderImageReader;
    private ImageReader hiResImageReader;
    private Context appContext;
    private int sensorOrientation;
    /**
     * Kept so that a reopen from onClosed builds its requests with the same template.
     */
    private int templateType;
    /**
     * Carries camera device callbacks, session callbacks, repeating requests and both reader
     * listeners; a new one is started by each public open and quit in closeCamera.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    private ThreadPoolExecutor executor;
    /**
     * Stored even while no session exists; configureCaptureSession applies it to every new
     * repeating request.
     */
    private Boolean isFlashEnabled = false;
    private Boolean isAFEnabled = true;
    private CameraManager cameraManager;
    private static Camera_2_Manager instance;
    private  String currentCamera;
    /**
     * Both image holders are single objects overwritten in place by decode, so a reference
     * returned by a getter changes as later frames are decoded.
     */
    private CapturedImage lastImage = new CapturedImage();
    private  CapturedImage lastDecodedImage  = new CapturedImage();
    private boolean fullResolutionMode = false;
    /**
     * Starts true and is cleared only in onConfigureFailed, after which every session is built
     * with just the preview and decoder surfaces.
     */
    private boolean isHiResCaptureSupported = true;

    /**
     * Filled once in the constructor; cameras that appear later are not added.
     */
    private Set<String> frontCameras = new HashSet<>();
    private Set<String> backCameras = new HashSet<>();

    /**
     * Both request flags are set before closeCamera, checked in onClosed to trigger a reopen, and
     * cleared once the next session configures or fails.
     */
    private boolean switchCameraRequested = false;
    private boolean changeResolutionRequested = false;

    public ImageListener hiResImageListener;
    public CaptureRequestBuilderListener CaptureRequestBuilderListener;

    private boolean isCameraOpen = false;


    /**
     * One permit, held from just before openCamera until a device state callback releases it and
     * also held around closeCamera's teardown, so that opening and closing do not run over each
     * other.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
	
	private Camera_2_Manager(Context context)
    {
        HSMLog.trace();
        appContext = context;
        cameraManager = (CameraManager) appContext.getSystemService(Context.CAMERA_SERVICE);

        /*
            Decoding runs on at most 5 threads; frames arriving while all of them are busy are dropped.
         */
        executor = new ThreadPoolExecutor(3,
                5,
                60,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        // With a SynchronousQueue there is no backlog: a task goes straight to an idle or new
        // thread, up to five, and otherwise this handler only logs it, so that frame's bytes are
        // discarded; threads above the three core threads end after 60 idle seconds.
        executor.setRejectedExecutionHandler(new RejectedTaskHandler());
        
        // The lists are built here only once, so later calls to getInstance reuse them.
        getBackAndFrontCamerasIds();
    }

    public static Camera_2_Manager getInstance(Context context)
    {
        // The context given on the first call is the one kept; later calls return the same
        // instance and ignore their argument until destroyInstance clears it.
        if(instance == null)
        {
            instance = new Camera_2_Manager(context);
        }
        return instance;
    }
    
    /**
     * Logs a dropped frame instead of throwing RejectedExecutionException into the image-available
     * callback.
     */
    static class RejectedTaskHandler implements RejectedExecutionHandler
    {
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor)
        {
            HSMLog.d("An image has been rejected because thread pool is full");
        }
    }
    
    public void closeCamera()
    {
        // isCameraOpen is set only in onOpened and cleared in onClosed, so a call made while the
        // device is still opening returns here without closing anything.
        if(!isCameraOpen())
        {
            return;
        }
        try
        {
            // Blocks until any pending open has reached a device state callback.
            cameraOpenCloseLock.acquire();
            HSMLog.trace();

            if (null != cameraCaptureSession)
            {
                // The session is closed before the device, and both readers after it, so their
                // surfaces are not released while the device may still write to them.
                cameraCaptureSession.close();
                cameraCaptureSession = null;
            }
            if (null != cameraDevice)
            {
                // Device close is asynchronous: isCameraOpen is cleared and any requested reopen
                // is started later, in onClosed.
                cameraDevice.close();
            }
            if (null != decoderImageReader)
            {
                decoderImageReader.close();
                decoderImageReader = null;
            }

            if (null != hiResImageReader)
            {
                hiResImageReader.close();
                hiResImageReader = null;
            }

            if(backgroundThread != null)
            {
                // Each public open starts a new HandlerThread, so the current one is quit and
                // joined here rather than reused.
                stopBackgroundThread();
            }
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        }
        finally
        {
            // Runs on every path, including after an interrupt.
            cameraOpenCloseLock.release();
        }
    }

    /**
     * Called only from the synchronized decode, so the four fields are written together under the
     * instance lock.
     */
    private void setLastImage(byte[] imageBytes, int width, int height, int lineDelta)
    {
        lastImage.rawData = imageBytes;
        lastImage.width = width;
        lastImage.height = height;
        lastImage.lineDelta = lineDelta;
    }

    /**
     * Updated only for frames that produced at least one result, so it can lag behind lastImage.
     */
    private void setLastDecodedImage(byte[] imageBytes, int width, int height, int lineDelta)
    {
        lastDecodedImage.rawData = imageBytes;
        lastDecodedImage.width = width;
        lastDecodedImage.height = height;
        lastDecodedImage.lineDelta = lineDelta;
    }

    /**
     * data chooses the front camera when true. The template and view are saved for reopening; if
     * the view's SurfaceTexture is not ready yet, the listener opens later with isFrontCameraUsed
     * rather than data.
     */
    public void open(int templateType, AutoFitTextureView preview, boolean data)
    {
        this.templateType = templateType;
        this.preview = preview;

        startBackgroundThread();
        if (preview.isAvailable())
        {
            // The view's current size drives the preview size and the display transform.
            open(preview.getWidth(), preview.getHeight(), data);
        }
        else
        {
            preview.setSurfaceTextureListener(mSurfaceTextureListener);
        }
    }

    public Boolean isCameraOpen() {return isCameraOpen;}

    public CameraDevice getCameraDevice() {return cameraDevice;}

	/**
	 * Outputs are set up before configureTransform because the transform needs previewSize.
	 * openCamera returns at once and the device arrives in mStateCallback on the background
	 * thread, which is also where the permit taken here is released.
	 */
	private void open(int width, int height, boolean data)
    {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            closeCamera();
            return;
        }
        getCameraToUseAndSetOutputs(width, height, data);
        configureTransform(width, height);
        try
        {
            // Waits up to 2.5 seconds for a pending close or open to finish, and throws rather
            // than opening two devices at once.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS))
            {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            cameraManager.openCamera(currentCamera, mStateCallback, backgroundHandler);

        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        catch (CameraAccessException e)
        {
            // No state callback will follow a failed openCamera, so the permit is released here
            // instead.
            cameraOpenCloseLock.release();
            e.printStackTrace();
        }

    }

    /**
     * Reacts to the preview's SurfaceTexture lifecycle: opening once it exists, re-fitting the
     * transform when its size changes, and closing when it goes away.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener()
    {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
        {
            open(width, height, isFrontCameraUsed);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height)
        {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
        {
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            if(null != cameraDevice)
            {
                closeCamera();
                cameraDevice = null;
            }
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture)
        {
        }

    };

    /**
     * The handler built on this looper is passed to openCamera, the session, the repeating
     * requests and both reader listeners, so all of those callbacks run on this one thread.
     */
    private void startBackgroundThread()
    {
        try
        {
            backgroundThread = new HandlerThread(CAMERA_2_MANAGER_THREAD);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        catch(Exception e)
        {
            HSMLog.e(e.getMessage());
        }
    }

    private void stopBackgroundThread()
    {
        try
        {
            if(backgroundThread == null)
            {
                return;
            }
            // quitSafely lets messages that are already due run before the looper stops, and join
            // then waits for the thread to end.
            backgroundThread.quitSafely();
            if(backgroundThread == null)
            {
                return;
            }
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        }
        catch(InterruptedException e)
        {
            HSMLog.e(e.getMessage());
        }
    }

    /**
     * Called from onOpened on the background thread. The builders are created anew for every
     * session, so the saved flash state is applied again here.
     */
    private void configureCaptureSession(int templateType, TextureView preview)
    {
        SurfaceTexture surfaceTexture = preview.getSurfaceTexture();
        // The buffer size must match previewSize, otherwise the camera writes preview frames at a
        // size the transform was not computed for.
        surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface previewSurface = new Surface(surfaceTexture);

        try
        {
            captureRequestBuilder = cameraDevice.createCaptureRequest(templateType);
            captureRequestBuilder.addTarget(previewSurface);
            captureRequestBuilder.addTarget(decoderImageReader.getSurface());

            if(isFlashEnabled)
            {
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }
            else
            {
                captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            hiResCaptureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            hiResCaptureRequestBuilder.addTarget(hiResImageReader.getSurface());
            // The session is built after both builders exist because onConfigured may pass
            // captureRequestBuilder to a listener and start the preview at once.
            createCaptureSession(previewSurface);

        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e.getMessage());
        }
        catch(IllegalStateException e)
        {
            // Thrown when the device has been closed between onOpened and this call; the session
            // is then not built.
            HSMLog.d("IllegalStateException in configureCaptureSession()");
        }
    }

    /**
     * First asks for three outputs. If that fails, onConfigureFailed clears
     * isHiResCaptureSupported and tries once more with only preview and decoder; a second failure
     * is only logged.
     */
    private void createCaptureSession(Surface previewSurface)
    {
        try
        {
            List<Surface> surfaces = isHiResCaptureSupported ?
                    Arrays.asList(previewSurface, decoderImageReader.getSurface(), hiResImageReader.getSurface()) :
                    Arrays.asList(previewSurface, decoderImageReader.getSurface());

            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(CameraCaptureSession session)
                {
                    HSMLog.d("Camera capture session configured");
                    // The device may have been closed or disconnected while the session was
                    // configuring, in which case the new session is not used.
                    if(null == cameraDevice)
                    {
                        return;
                    }

                    cameraCaptureSession = session;
                    if(CaptureRequestBuilderListener != null && captureRequestBuilder != null)
                    {
                        // The listener gets the builder before startPreview so that any settings
                        // it makes are in the first repeating request.
                        CaptureRequestBuilderListener.OnCaptureRequestBuilderAvailable(captureRequestBuilder);
                    }
                    startPreview();
                    if(switchCameraRequested)
                    {
                       switchCameraRequested = false;
                    }
                    if (changeResolutionRequested)
                    {
                        changeResolutionRequested = false;
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session)
                {
                    HSMLog.e("Could not configure capture session.");

                    if(switchCameraRequested)
                    {
                        switchCameraRequested = false;
                    }
                    if (changeResolutionRequested)
                    {
                        changeResolutionRequested = false;
                    }
                    if (isHiResCaptureSupported)
                    {
                        isHiResCaptureSupported = false;
                        createCaptureSession(previewSurface);
                    }
                }
            }, backgroundHandler);
        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e.getMessage());
        }
        catch(IllegalStateException e)
        {
            HSMLog.d("IllegalStateException in createCaptureSession()");
        }
    }

    /**
     * Requires a configured session and builder; it re-issues the builder's current settings with
     * no capture callback, since frames are consumed only through the target surfaces.
     */
    public void startPreview()
    {
        try
        {
            cameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(), null, backgroundHandler);
        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e.getMessage());
        }
        catch(IllegalStateException e)
        {
            HSMLog.d("IllegalStateException in startPreview()");
        }
    }

    public void stopPreview()
    {
        try
        {
            if(cameraCaptureSession != null)
            {
                // abortCaptures discards requests in flight before the repeating request is
                // stopped.
                cameraCaptureSession.abortCaptures();
                cameraCaptureSession.stopRepeating();
            }
        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e.getMessage());
        }
    }

    public void restartPreview()
    {
        stopPreview();
        startPreview();
    }

    public boolean isHiResCaptureSupported()
    {
        return isHiResCaptureSupported;
    }

    /**
     * The listener is stored before the capture is submitted so the JPEG, delivered later on the
     * background thread, reaches it. Returns true only when a session exists and the capture was
     * accepted.
     */
    public boolean hiResCaptureRequest(ImageListener imageListener)
    {
        try
        {
            this.hiResImageListener = imageListener;
            if(cameraCaptureSession != null)
            {
                cameraCaptureSession.capture(hiResCaptureRequestBuilder.build(), null, null);
                return true;
            }
        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e.getMessage());
        }
        catch(IllegalArgumentException e)
        {
            // camera2 throws this when the request targets a surface that is not an output of the
            // session, as after the retry without the JPEG reader.
            HSMLog.e(e.getMessage());
        }

        return false;
    }

    /**
     * Returns -1 while closed or on an access error. Example: a back sensor at 90 with
     * displayOrientation 270 gives (90 - 270 + 360) % 360 = 180; a front sensor at 270 with
     * display 90 gives 360 % 360 = 0.
     */
    public int getCameraOrientation(int displayOrientation)
    {
        if(!isCameraOpen()){return -1;}
        int cameraOrientation = 0;
        try
        {
            // Obtain camera characteristics and lens facing.
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(currentCamera);
            Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
            // Check if it's a front or rear camera
            if(lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT)
            {
                // For the front camera the sensor and device orientation are added rather than subtracted.
                cameraOrientation = (cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) + displayOrientation) % 360;
            }
            else
            {
                // If it's the rear facing then we subtract the degrees.
                cameraOrientation = (cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) - displayOrientation + 360) % 360;
            }
        }
        catch(CameraAccessException e)
        {
           HSMLog.e(e);
           return -1;
        }

        return cameraOrientation;
    }

    /**
     * Back cameras are used unless the front one is asked for or none exists. Example:
     * useFrontCamera false with no back cameras falls through to the front set; useFrontCamera
     * true with no front cameras sets up nothing, so currentCamera keeps its old value.
     */
    private void getCameraToUseAndSetOutputs(int width, int height, boolean useFrontCamera)
    {
        try
        {
            if(!useFrontCamera && !backCameras.isEmpty())
            {
                setUpCameraOutputs(width, height, backCameras);
                isFrontCameraUsed = false;
            }
            else if(!frontCameras.isEmpty())
            {
                setUpCameraOutputs(width, height, frontCameras);
                isFrontCameraUsed = true;
            }
        }
        catch (NullPointerException e)
        {
            HSMLog.e(e);
        }
    }

    private void getBackAndFrontCamerasIds()
    {
        try
        {
            final String cameraIDs[] = cameraManager.getCameraIdList();

            for(String id : cameraIDs)
            {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Ids whose facing is external go into neither set.
                if(lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT)
                {
                    frontCameras.add(id);
                }
                else if(lensFacing == CameraCharacteristics.LENS_FACING_BACK)
                {
                    backCameras.add(id);
                }
            }
        }
        catch(CameraAccessException e)
        {
            HSMLog.e(e);
        }
    }

    /**
     * Stops at the first camera in the set that has a stream configuration map; the set is a
     * HashSet, so which id that is follows its iteration order. Afterwards it sets previewSize,
     * fullResolutionSize, both readers, the view's aspect ratio and finally currentCamera.
     */
    private void setUpCameraOutputs(int width, int height, Set<String> cameraToUse)
    {
            try
            {
                for(String cameraID : cameraToUse)
                {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraID);
                    StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if(streamConfigurationMap == null)
                    {
                        continue;
                    }
                    List<Size> outputSizes = Arrays.asList(streamConfigurationMap.getOutputSizes(FORMAT));
                    Size largest = Collections.max(outputSizes, new CompareSizesByArea());
                    fullResolutionSize = largest;

                    int orientation = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getRotation();

                    //noinspection ConstantConditions
                    sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    // Width and height are swapped when the display and sensor are a quarter turn
                    // apart. Example: display at ROTATION_0 with a sensor at 90 turns a 1080x1920
                    // view into 1920x1080 before sizes are compared.
                    boolean swappedDimensions = false;
                    switch(orientation)
                    {
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_180:
                            if(sensorOrientation == 90 || sensorOrientation == 270)
                            {
                                swappedDimensions = true;
                            }
                            break;
                        case Surface.ROTATION_90:
                        case Surface.ROTATION_270:
                            if(sensorOrientation == 0 || sensorOrientation == 180)
                            {
                                swappedDimensions = true;
                            }
                            break;
                        default:
                            HSMLog.e("Display rotation is invalid: " + orientation);
                    }
                    int textureViewWidth = width;
                    int textureViewHeight = height;

                    if(swappedDimensions)
                    {
                        textureViewWidth = height;
                        textureViewHeight = width;
                    }

                    // Pick the smallest preview size that is larger than the texture view.
                    previewSize = chooseOptimalSize(streamConfigurationMap
                            .getOutputSizes(SurfaceTexture.class), textureViewWidth, textureViewHeight);

                    /* a new imageReader is created which takes in consideration the status of the fullResolutionMode */
                    Size imageReaderSize = fullResolutionMode ? fullResolutionSize : previewSize;

                    // Configure decoder Image Reader
                    decoderImageReader = ImageReader.newInstance(imageReaderSize.getWidth(), imageReaderSize.getHeight(), FORMAT, 1);
                    // Each reader holds a single image, so its listener must close every image it
                    // acquires before the next one can be delivered.
                    decoderImageReader.setOnImageAvailableListener(onDecoderImageAvailable, backgroundHandler);

                    // Configure hiRes Image Reader
                    hiResImageReader = ImageReader.newInstance(fullResolutionSize.getWidth(), fullResolutionSize.getHeight(), ImageFormat.JPEG, 1);
                    hiResImageReader.setOnImageAvailableListener(onHiResImageAvailable, backgroundHandler);

                    // We fit the aspect ratio of TextureView to the size of preview we picked.
                    int textureViewOrientation = appContext.getResources().getConfiguration().orientation;
                    // Landscape keeps the preview's width by height; portrait gives the view the
                    // transposed ratio, e.g. 1280x720 becomes 720:1280.
                    if (textureViewOrientation == Configuration.ORIENTATION_LANDSCAPE)
                    {
                        preview.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                    }
                    else
                    {
                        preview.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                    }                    
                    currentCamera = cameraID;
                    return;
                }
            }
            catch(CameraAccessException e)
            {
                e.printStackTrace();
            }
            catch(NullPointerException e)
            {
                HSMLog.e(e);
            }
    }

    /**
     * Maps the camera buffer onto the view for the current display rotation. Example: a 1920x1080
     * view with a 1280x720 preview at ROTATION_90 (value 1) scales by max(1080/720, 1920/1280) =
     * 1.5 and rotates by 90 * (1 - 2) = -90 degrees; ROTATION_270 rotates by +90.
     */
    private void configureTransform(int viewWidth, int viewHeight)
    {
        // Without a view or a chosen preview size there is nothing to map yet; the surface
        // listener calls again once the texture exists.
        if (null == preview || null == previewSize || null == appContext)
        {
            return;
        }
        int rotation = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped because in the quarter-turn cases the buffer appears
        // rotated in the view.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation)
        {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        }
        else if (Surface.ROTATION_180 == rotation)
        {
            matrix.postRotate(180, centerX, centerY);
        }
        // At ROTATION_0 the identity matrix is set, which clears any earlier rotation.
        preview.setTransform(matrix);
    }
    
	/**
	 * Both comparisons are strict, and the bounds are swapped when height exceeds width. Example:
	 * bounds 1920x1080 with choices 1920x1080, 2560x1440 and 4032x3024 keep only the last two and
	 * return 2560x1440, the smaller area; if none qualifies, the first listed size is returned,
	 * whatever its size.
	 */
	private Size chooseOptimalSize(Size[] choices, int width, int height)
    {
        HSMLog.d("chooseOptimalSize func :: width -> " + width + " textureViewHeight -> " + height);
		List<Size> suitableSizes = new ArrayList<Size>();

		for(Size item : choices)
        {
		    if(width > height)
            {
				if((item.getWidth() > width) && (item.getHeight() > height))
                {
					suitableSizes.add(item);
				}
			}
		    else
            {
				if((item.getWidth() > height) && (item.getHeight() > width))
                {
					suitableSizes.add(item);
				}
			}
		}

		if(suitableSizes.size() > 0)
        {
			return Collections.min(suitableSizes, new CompareSizesByArea());
		}
		else
        {
		    HSMLog.e("Couldn't find any suitable preview size");
			return choices[0];
		}
	}

    /**
     * Reads the back cameras only and needs no open device; it returns the largest YUV size of the
     * first back camera that has a stream map, or null if none has one or the lookup fails.
     */
    public Size getMaxOutputSize()
    {
        try
        {
            for(String cameraID : backCameras)
            {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraID);

                StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if(streamConfigurationMap == null)
                {
                    continue;
                }
                List<Size> outputSizes = Arrays.asList(streamConfigurationMap.getOutputSizes(FORMAT));
                Size largest = Collections.max(outputSizes, new CompareSizesByArea());
                return largest;
            }
        }
        catch(CameraAccessException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null until outputs have been set up once.
     */
    public Size getCurrentPreviewSize()
    {
        return previewSize;
    }

    /**
     * A later getInstance builds a new instance, which reads the camera lists again.
     */
    public static void destroyInstance()
    {
        HSMLog.trace();
        if (instance != null)
        {
            instance.closeCamera();
            instance = null;
        }
    }

    /**
     * Runs on the background thread for each new decoder frame. It copies out the Y plane and its
     * row stride, queues decoding on the pool, and closes the image at once so the single-image
     * reader can deliver the next frame.
     */
    private ImageReader.OnImageAvailableListener onDecoderImageAvailable = new ImageReader.OnImageAvailableListener()
    {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            Image image = reader.acquireLatestImage();

            // acquireLatestImage returns null when no new image is waiting.
            if (image == null)
            {
                return;
            }

            final int width = image.getWidth();
            final int height = image.getHeight();
            // The row stride can be larger than the width because of padding, so the decoder is
            // given it separately as the line delta.
            final int linedelta = image.getPlanes()[0].getRowStride();
            final byte[] ySamples = ImageUtils.getYPlaneFromYuvImage(image);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    decode(ySamples, width, height, linedelta);
                }
            });
            image.close();
        }
    };

    // Receives the JPEG images of high resolution still captures
    private ImageReader.OnImageAvailableListener onHiResImageAvailable = new ImageReader.OnImageAvailableListener()
    {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            // For JPEG the first plane holds the compressed bytes; its full capacity is copied
            // before the image is closed.
            Image image = hiResImageReader.acquireLatestImage();
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.capacity()];
            buffer.get(bytes);

            if(hiResImageListener != null)
            {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null);
                hiResImageListener.onImageAvailable(bitmap);
            }
            // The image is closed whether or not a listener exists, so the single-image reader can
            // deliver the next capture.
            image.close();
        }
    };

    /**
     * All callbacks run on the background thread, and each one releases the permit taken before
     * openCamera.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(CameraDevice camera)
        {
            cameraOpenCloseLock.release();
            isCameraOpen = true;
            // The device is stored before the session is configured because
            // configureCaptureSession builds its requests from it.
            cameraDevice = camera;
            configureCaptureSession(templateType, preview);
        }

        @Override
        public void onDisconnected(CameraDevice camera)
        {
            HSMLog.d("Camera device disconnected");
            cameraOpenCloseLock.release();
            // Closing the device leads to onClosed, which clears isCameraOpen.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(CameraDevice camera, int error)
        {
            cameraOpenCloseLock.release();
            switch(error)
            {
                case  CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    HSMLog.e("Camera device has encountered a fatal error.");
                    break;
                case  CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    HSMLog.e("Camera device could not be opened due to a device policy.");
                    break;
                case  CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    HSMLog.e("Camera device is in use already.");
                    break;
                case  CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    HSMLog.e("Camera service has encountered a fatal error.");
                    break;
                case  CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    HSMLog.e("Camera device could not be opened because there are too many other open camera devices.");
                    break;
            }

            // The preview is restarted even after an error. If no session exists yet, nothing is
            // restarted.
            if(cameraCaptureSession != null)
            {
                restartPreview();
            }
        }

        @Override
        public void onClosed(CameraDevice camera)
        {
            // Runs after the device has finished closing, whether from closeCamera, a disconnect
            // or an error.
            cameraOpenCloseLock.release();
            isCameraOpen = false;

            if(switchCameraRequested || changeResolutionRequested)
            {
                // The reopen is posted to the main looper and uses the saved template, view and
                // facing. The request flags are cleared only when the new session configures or
                // fails, so switchCamera ignores further calls until then.
                Handler mainHandler = new Handler(appContext.getMainLooper());
                Runnable myRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {   
                        open(templateType, preview, isFrontCameraUsed);
                    }
                };
                mainHandler.post(myRunnable);
            }
            super.onClosed(camera);
        }
    };

    /* Decodes a frame from the decoder image reader and notifies the plugins of the result */
    private synchronized void decode(byte[] imageBytes, int width, int height, int lineDelta)
    {
        HSMDecodeResult[] hsmDecodeResult;
        try
        {
            // The method is synchronized, so pool threads decode one frame at a time; threads
            // waiting for the lock still count as busy, which is what leads the pool to drop
            // frames under load. lastImage is set before decoding so it holds the newest frame
            // even when nothing is found.
            setLastImage(imageBytes, width, height, lineDelta);

            hsmDecodeResult = DecodeManager.getInstance(appContext).decode(imageBytes, width, height, lineDelta);

            // An empty result array counts as a failed decode and is reported as such; any
            // exception is logged and the frame is skipped.
            if(hsmDecodeResult.length > 0)
            {
                setLastDecodedImage(imageBytes, width, height, lineDelta);
                PluginManager.onDecode(hsmDecodeResult);
            }
            else
            {
                PluginManager.onDecodeFailed();
            }
        }
        catch(Exception e)
        {
            HSMLog.e(e);
        }
    }

    public boolean isFlashEnabled()
    {
        HSMLog.trace();
        return isFlashEnabled;
    }

    public boolean isAFEnabled()
    {
        HSMLog.trace();
        return isAFEnabled;
    }

    /**
     * Works only on API 23 and above; below that the call does nothing and the flag stays as it
     * was. With no session, only the flag is stored and configureCaptureSession applies it later.
     */
    public void enableFlash(boolean enable)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            HSMLog.trace();
            isFlashEnabled = enable;
            try
            {
                if(cameraCaptureSession != null)
                {
                    if(isFlashEnabled)
                    {
                        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    }
                    else
                    {
                        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    }
                    cameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(), null, backgroundHandler);
                }
            }
            catch (Exception e)
            {
                HSMLog.e(e);
            }
        }
    }

    /**
     * Ignored while an earlier switch is still pending. data true selects the front camera; the
     * reopen happens in onClosed.
     */
    public void switchCamera(boolean data)
    {
        if(switchCameraRequested)
        {
            return;
        }
        switchCameraRequested = true;

        if(data)
        {
            isFrontCameraUsed = true;
        }
        else
        {
            isFrontCameraUsed = false;
        }
        closeCamera();
    }

    public CapturedImage getLastImage()
    {
        return lastImage;
    }

    public CapturedImage getLastDecodedImage()
    {
        return lastDecodedImage;
    }

    /**
     * Sets continuous-picture autofocus or turns autofocus off and re-issues the repeating
     * request; isAFEnabled changes only if that succeeds, and any exception, including a missing
     * session, is logged and leaves it unchanged.
     */
    public void enableAF(boolean enable)
    {
        HSMLog.trace();
        try
        {
            if(enable)
            {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
            else
            {
                captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
            }

            cameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(),null, backgroundHandler);
            isAFEnabled = enable;
        }
        catch (Exception e)
        {
            HSMLog.e(e);
        }
    }

    /**
     * The crop region is in active-array coordinates and is applied only if it is at least the
     * minimum size in both directions. Example: a 4000x3000 active array with a maximum zoom of
     * 4.0 gives a minimum of 1000x750, so an 800x600 crop is refused.
     */
    public void setZoom(Rect cropRegion)
    {
        try
        {
            if(getMinZoomHeight() <= cropRegion.height() && getMinZoomWidth() <= cropRegion.width())
            {
                captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
                cameraCaptureSession.setRepeatingRequest(captureRequestBuilder.build(),null, backgroundHandler);
            }
            else
            {
                HSMLog.e("Zoom size is too small, cannot zoom");
            }
        }
        catch (CameraAccessException e)
        {
            HSMLog.e(e);
        }
    }

    /**
     * floor(active-array width / maximum digital zoom) for the current camera, or 0 if the lookup
     * fails; e.g. 4032 / 8.0 gives 504.
     */
    public double getMinZoomWidth()
    {
        double width = 0;
        try
        {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCamera);
            float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            width = getMaxCameraWidth() / maxZoom;
            width = Math.floor(width);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
        return width;
    }

    /**
     * Same as getMinZoomWidth but for height; e.g. 3024 / 8.0 gives 378.
     */
    public double getMinZoomHeight()
    {
        double height = 0;
        try
        {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCamera);
            float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            height = getMaxCameraHeight() / maxZoom;
            height = Math.floor(height);
        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Active-array width of the current camera in pixels, or 0 if the lookup fails.
     */
    public int getMaxCameraWidth()
    {
        int maxWidth = 0;
        try
        {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCamera);
            Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            maxWidth = sensor.width();

        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
        return maxWidth;
    }

    /**
     * Active-array height of the current camera in pixels, or 0 if the lookup fails.
     */
    public int getMaxCameraHeight()
    {
        int maxHeight = 0;
        try
        {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(currentCamera);
            Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            maxHeight = sensor.height();

        }
        catch (CameraAccessException e)
        {
            e.printStackTrace();
        }
        return maxHeight;
    }

    public void setFullResolutionDecoding(boolean enable)
    {
        /* closeCamera() is called only if the imageReader size is changing */
        if (fullResolutionMode != enable)
        {
            changeResolutionRequested = true;
            // setUpCameraOutputs reads this flag when the camera reopens from onClosed; if the
            // camera is not open, only the mode is stored and takes effect at the next open.
            fullResolutionMode = enable;
            closeCamera();
        }
    }

    /**
     * The listener receives the preview builder each time a session is configured, before the
     * preview starts.
     */
    public void setCaptureRequestBuilderListener(CaptureRequestBuilderListener CaptureRequestBuilderListener)
    {
        this.CaptureRequestBuilderListener = CaptureRequestBuilderListener;
    }
}
