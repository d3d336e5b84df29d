/*
 * Lets the caller capture a camera frame or pick a gallery image, optionally crop and rotate it,
 * then compresses it to a JPEG, adds optional watermark text and returns the file path as the
 * activity result under "imagePath". The JSON string passed through launch decides the mode, the
 * crop flag, the size limit and the watermark lines. The preview callback keeps the newest YUV
 * frame under a read-write lock, and the middle button turns that frame into a bitmap. mState
 * switches the three buttons between preview (0) and review (1). Both a capture and a gallery pick
 * lead into review, where the right button hands the final work to one background thread.
 */
package com.milavan.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.R;
import com.milavan.watermask.CNImageWaterMark;
import com.milavan.wireless.sdk.ai.common.ImageProcessor;
import com.milavan.wireless.sdk.ai.common.PermissionUtils;
import com.milavan.wireless.sdk.ai.common.view.CameraView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PhotoActivity extends Activity {

    /**
     * Single worker thread, so repeated confirm taps run their compress-and-finish jobs one after
     * another, not at the same time.
     */
    final ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * 0 while the live preview is shown, 1 while a captured or picked image is under review; the
     * three button handlers branch on it.
     */
    private int mState = 0;

    private boolean needCrop = false;
    /**
     * Byte limit passed to compressBitmap; switchMode clamps it into 10240..1048576, so a
     * requested 5000 becomes 10240.
     */
    private int maxSize = 1024 * 1024;
    /**
     * 0:拍照,1:相册,2:拍照(不支持切换)
     */
    private int modeType = 0;
    /**
     * Guards mCurrentYUV: the preview callback swaps in each new frame under the write lock, and
     * capture holds the read lock while converting it.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Newest preview frame as handed to the callback; it is null until the first frame arrives.
     */
    private byte[] mCurrentYUV;
    private int mWidth, mHeight;
    /**
     * Flash state is tracked here because CameraView is only told to open or close, and this flag
     * decides which of those calls the right button makes.
     */
    private boolean mIsFlashOpen = false;
    private CameraView mCameraView;
    private CropImageView mCropImageView;
    private ImageView mShowImageView, mMiddleImageView, mLeftImageView, mRightImageView;
    private RelativeLayout rly_back;

    /**
     * Starts the picker for a result; params is the JSON string that switchMode and waterMask
     * parse later, and the result intent carries "imagePath".
     */
    public static void launch(final Activity activity, final String params, final int requestCode) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("params", params);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.he_activity_photo);
        setStatusBarFullTransparent();

        rly_back = (RelativeLayout) findViewById(R.id.rly_back);
        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
        mCropImageView.setCropRect(new Rect(0, 0, 100, 300));
        mShowImageView = (ImageView) findViewById(R.id.showImageView);
        mMiddleImageView = (ImageView) findViewById(R.id.middle_btn);
        mLeftImageView = (ImageView) findViewById(R.id.left_btn);
        mRightImageView = (ImageView) findViewById(R.id.right_btn);
        mCameraView = (CameraView) findViewById(R.id.camera_view);
        // Each frame replaces the one before, so only the newest is kept for capture.
        mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, int width, int height, int orientation, boolean flip) {
                mLock.writeLock().lock();
                mCurrentYUV = data;
                mLock.writeLock().unlock();
                mWidth = width;
                mHeight = height;
            }
        });

        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoActivity.this.finish();
            }
        });

        // Request code 10 is the one onRequestPermissionsResult checks; the Runnable passed here
        // does nothing, so the camera refresh happens in that callback.
        PermissionUtils.askPermission(PhotoActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                10, new Runnable() {
                    @Override
                    public void run() {
                    }
                });

        // Runs after all views are bound because it may hide the left button; in album-only mode
        // it opens the gallery straight away.
        switchMode();
    }


    /**
     * On API 21 and up, content is laid out behind a transparent status bar; on 19 and 20 the
     * translucent-status flag is used instead; older versions are left unchanged.
     */
    protected void setStatusBarFullTransparent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            Window window = getWindow();
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // the translucent flag cleared, hence this order of flag changes.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //使用下面这行改变状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //19表示4.4
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Reads the launch JSON, then picks modeType from sourceType: album alone gives 1, camera
     * alone gives 2, and both or neither leave 0 (camera with a gallery button).
     */
    private void switchMode() {
        String para = getIntent().getStringExtra("params");
        JSONArray sourceType = null;
        try {
            JSONObject params = JSON.parseObject(para);
            sourceType = params.getJSONArray("sourceType");
            // Any exception while reading skips the remaining fields, which keep their defaults;
            // sourceType stays null if it had not been read yet.
            needCrop = params.getBoolean("needCrop");
            maxSize = params.getInteger("maxSize");
            // Example: 0 or a negative value becomes 1048576, 2000000 becomes 1048576, 500000 is
            // kept as it is.
            if (maxSize <= 0) {
                maxSize = 1024 * 1024;
            } else if (maxSize <= 10240) {
                maxSize = 10240;
            } else if (maxSize > 1024 * 1024) {
                maxSize = 1024 * 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sourceType != null && sourceType.size() > 0) {
            // Only the two known keys are recorded, so duplicates and other entries change
            // nothing.
            Map<String, Boolean> stateMap = new HashMap<>();
            for (Object o : sourceType) {
                String key = String.valueOf(o);
                if (TextUtils.equals(key, "album") || TextUtils.equals(key, "camera")) {
                    stateMap.put(key, true);
                }
            }
            if (stateMap.containsKey("album")) {
                modeType = 1;
            }
            // Trace for [album, camera]: album sets 1, then camera finds 1 and resets it to 0, so
            // asking for both sources gives the normal camera screen with its gallery button.
            if (stateMap.containsKey("camera")) {
                if (modeType == 1) {
                    modeType = 0;
                } else {
                    modeType = 2;
                }
            }
        }
        if (modeType == 1) {
            choosePhoto();
        } else if (modeType == 2) {
            // Camera-only mode hides the gallery button.
            mLeftImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Refreshes the camera only when at least two results came back and the first one, for the
        // camera permission, was granted.
        if (requestCode == 10) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCameraView.refreshCamera();
            }
        }

    }

    /**
     * The chosen image comes back to onActivityResult under RC_CHOOSE_PHOTO.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    /**
     * In preview the left button opens the gallery; in review it cancels the current image.
     */
    public void onLeftBtnClick(View view) {
        if (mState == 0) {
            choosePhoto();
        } else if (mState == 1) {
            mState = 0;
            // Album-only mode has no preview to go back to, so cancelling finishes with an empty
            // imagePath.
            if (modeType == 1) {
                Intent intent = new Intent();
                intent.putExtra("imagePath", "");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Restores the preview layout and its icons and drops the reviewed bitmap from the
                // crop view.
                mCameraView.setVisibility(View.VISIBLE);
                mMiddleImageView.setVisibility(View.VISIBLE);
                mCropImageView.setVisibility(View.GONE);
                mCropImageView.setImageBitmap(null);
                mShowImageView.setVisibility(View.GONE);
                mMiddleImageView.setImageResource(R.drawable.cn_ocr_take_photo_normal);
                mRightImageView.setImageResource(R.drawable.cn_ocr_light_off);
                mLeftImageView.setImageResource(R.drawable.cn_ocr_gallery);
                // The gallery button stays hidden in camera-only mode.
                if (modeType == 2) {
                    mLeftImageView.setVisibility(View.GONE);
                } else {
                    mLeftImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * In preview it captures the newest frame and enters review; in review it rotates the crop
     * view by 90 degrees, and does nothing when crop is off.
     */
    public void onMiddleBtnClick(View view) {

        if (mState == 0) {
            mLock.readLock().lock();
            try {
                // If no frame size has been recorded, the camera's preview size is used, with
                // 1080x1920 as the last fallback.
                if (mWidth == 0 || mHeight == 0) {
                    android.hardware.Camera.Size cameraSize = mCameraView.getPreviewSize();
                    mWidth = cameraSize.width;
                    mHeight = cameraSize.height;
                }
                if (mWidth == 0 || mHeight == 0) {
                    mWidth = 1080;
                    mHeight = 1920;
                }
                // Converts the latest frame; the read lock is released in finally, so a failed
                // capture leaves the next preview frame free to take the write lock.
                Bitmap bitmap = ImageProcessor.save(mCurrentYUV, mWidth, mHeight);

                mCameraView.setVisibility(View.GONE);

                if (needCrop) {
                    mCropImageView.setVisibility(View.VISIBLE);
                    mShowImageView.setVisibility(View.GONE);
                    mShowImageView.setImageBitmap(null);
                    // Frames are rotated 90 degrees before display; with crop on, the middle
                    // button stays visible as the rotate control.
                    mCropImageView.setImageBitmap(ImageProcessor.bitmapRotation(bitmap, 90));
                    mMiddleImageView.setVisibility(View.VISIBLE);
                } else {
                    mCropImageView.setVisibility(View.GONE);
                    mCropImageView.setImageBitmap(null);
                    mShowImageView.setVisibility(View.VISIBLE);
                    mShowImageView.setImageBitmap(ImageProcessor.bitmapRotation(bitmap, 90));
                    // Without crop there is nothing to rotate in review, so the middle button is
                    // hidden.
                    mMiddleImageView.setVisibility(View.GONE);
                }
                mMiddleImageView.setImageResource(R.drawable.cn_ocr_rotate);
                mRightImageView.setImageResource(R.drawable.cn_ocr_confirm);
                mLeftImageView.setImageResource(R.drawable.cn_ocr_cancel);
                mLeftImageView.setVisibility(View.VISIBLE);
                // Set only after the layout switch succeeded; an exception above leaves mState at
                // 0.
                mState = 1;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.readLock().unlock();
            }
        } else if (mState == 1) {

            if (needCrop) {
                mCropImageView.rotateImage(90);
            }
        }

    }

    /**
     * In preview the right button toggles the flash; in review it confirms the image and produces
     * the result file.
     */
    public void onRightBtnClick(View view) {

        if (mState == 0) {

            if (!mIsFlashOpen) {
                mCameraView.openFlash();
                mIsFlashOpen = true;
            } else {
                mCameraView.closeFlash();
                mIsFlashOpen = false;
            }
        } else if (mState == 1) {

            //进行耗时的压缩，放到一条单独的线程
            exec.execute(new Runnable() {
                @Override
                public void run() {

                    // Any exception from safeRun is swallowed; in that case no result is set and
                    // the activity stays open.
                    try {
                        safeRun();
                    } catch (Exception e) {
                    }
                }

                public void safeRun() {
                    // Takes the cropped region when cropping is on, else the bitmap already shown
                    // in mShowImageView.
                    Bitmap curBitmap = needCrop ? mCropImageView.getCroppedImage() :
                            ((BitmapDrawable) mShowImageView.getDrawable()).getBitmap();
                    try {
                        // Clears earlier output in imagecroptmp first; a failed delete is only
                        // logged and the new file is still written.
                        FileUtils.delete(FileUtils.getFileDir(PhotoActivity.this, "imagecroptmp"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The file is named after the current time in milliseconds.
                    File imagecroptmp = new File(FileUtils.getFileDir(PhotoActivity.this, "imagecroptmp"), System.currentTimeMillis() + ".jpg");
                    System.out.println("==============time1:" + System.currentTimeMillis());
                    // Compresses curBitmap into that file, passing the clamped maxSize limit.
                    ImageProcessor.compressBitmap(curBitmap,
                            imagecroptmp, maxSize);
                    System.out.println("==============time2:" + System.currentTimeMillis());
                    // Gets back the watermarked image's path, or the compressed file's own path
                    // when no watermark applies.
                    String finalPath = waterMask(imagecroptmp.getAbsolutePath());
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", finalPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Joins the non-empty strings of params.watermarks with newlines and passes that text and the
     * array size to CNImageWaterMark; with no text or on any exception it returns originPath
     * unchanged.
     */
    private String waterMask(String originPath) {
        try {
            JSONObject obj = JSON.parseObject(getIntent().getStringExtra("params"));
            if (obj != null && obj.containsKey("watermarks")) {
                JSONArray watermaskArray = obj.getJSONArray("watermarks");
                StringBuffer watermaskStr = new StringBuffer();
                int lineCount = 0;
                if (watermaskArray != null && watermaskArray.size() > 0) {
                    // lineCount is the full array size, empty entries included. Trace for [a, "",
                    // b]: a appends "a\n", the empty entry is skipped, b appends "b" with no
                    // newline because it is the last index, giving "a\nb" with lineCount 3.
                    lineCount = watermaskArray.size();
                    for (int i = 0; i < watermaskArray.size(); i++) {
                        // A null entry becomes the text "null" through String.valueOf, so it is
                        // not skipped.
                        String item = String.valueOf(watermaskArray.get(i));
                        if (!TextUtils.isEmpty(item)) {
                            watermaskStr.append(item);
                            if (i < watermaskArray.size() - 1) {
                                watermaskStr.append("\n");
                            }
                        }
                    }
                }
                if (watermaskStr.length() > 0) {
                    return CNImageWaterMark.waterMaskLst(originPath, this, watermaskStr.toString(), lineCount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originPath;
    }

    /**
     * Request code for the gallery pick; it must differ from CropImage's request code, which
     * onActivityResult checks first.
     */
    private static final int RC_CHOOSE_PHOTO = 0x211;

    // 调用系统相册-选择图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from CropImage's own activity only show a toast; the displayed image does not
        // change.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "Cropping successful, Sample: " + result.getSampleSize(), Toast.LENGTH_LONG)
                        .show();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == RC_CHOOSE_PHOTO) {
            // 选中图片的Uri
            Uri imgPath;
            Bitmap bitmap = null;
            if (data != null) {
                imgPath = data.getData();
            } else {
                imgPath = null;
            }
            if (imgPath != null) {
                try {
                    // If decoding throws, bitmap stays null; if only the shrink to a 3145728-byte
                    // limit throws, the decoded bitmap is kept.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imgPath);
                    bitmap = ImageProcessor.compressBitmap(bitmap, 3 * 1024 * 1024);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A cancelled pick (no data) or a decode failure ends here with a toast, leaving the
            // screen and mState as they were.
            if (bitmap == null) {
                Toast.makeText(this, "图片解析出错", Toast.LENGTH_LONG).show();
                return;
            }

            // Same review layout as after a capture, but gallery images are shown without the
            // 90-degree rotation.
            mCameraView.setVisibility(View.GONE);
            //回跳需要向相册选照片, 判断是否需要剪切
            if (needCrop) {
                mCropImageView.setVisibility(View.VISIBLE);
                mCropImageView.setImageBitmap(bitmap);
                mShowImageView.setVisibility(View.GONE);
                mShowImageView.setImageBitmap(null);
                mMiddleImageView.setVisibility(View.VISIBLE);
            } else {
                mCropImageView.setVisibility(View.GONE);
                mCropImageView.setImageBitmap(null);
                mShowImageView.setVisibility(View.VISIBLE);
                mShowImageView.setImageBitmap(bitmap);
                mMiddleImageView.setVisibility(View.GONE);
            }
            mMiddleImageView.setImageResource(R.drawable.cn_ocr_rotate);
            mRightImageView.setImageResource(R.drawable.cn_ocr_confirm);
            mLeftImageView.setImageResource(R.drawable.cn_ocr_cancel);
            mLeftImageView.setVisibility(View.VISIBLE);
            mState = 1;
        }
    }
}
