/*
 * Shows a dialog that lets the user take a photo or pick one from the gallery, then scales,
 * optionally watermarks and re-saves the image before reporting it. onCreate reads the parameters,
 * file provider authority and listener id that ImgService put in the intent, and each button
 * passes a runtime permission check before launching the camera or a content picker. The image's
 * path and uri live in picPath and picUri: onActivityResult fills or relies on them, a background
 * thread swaps in the processed copy, and callback hands them to the listener registered in
 * ImgService.chooseImgListeners before closing.
 */
package com.milavan.wireless.imgservice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.image.bean.ChooseImageParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.ChooseImgListener;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.watermark.androidwm_light.WatermarkBuilder;
import com.watermark.androidwm_light.bean.WatermarkText;

public class SelectActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SelectActivity";

    public static final String PARAM_ = "params";

    public static final String PARAM_FILEPROVIDER = "fileprovider";

    public static final String PARAM_LISTENER_ID = "listener_id";

    private ChooseImageParams params;

    private String fileprovider;

    private Button takePhotoBtn;

    private Button pickPhotoBtn;

    private Button cancelBtn;

    /**
     * Key into ImgService.chooseImgListeners; empty when the caller gave no listener, in which
     * case the result is not delivered anywhere.
     */
    private String listenerId;

    /**
     * Local file path of the current image: the camera's output target, the path resolved from a
     * picked uri, or the processed copy.
     */
    private String picPath;

    /**
     * Returned next to picPath; a file provider uri for camera shots, the picker's own uri for
     * album picks until processing succeeds.
     */
    private Uri picUri;

    public static final int REQUEST_CODE_CAMERA = 10005;

    public static final int REQUEST_CODE_ALBUM = 10006;

    private static final String DEFAULT_CAMERA_DESC = "app需要获取拍照权限";

    private static final String DEFAULT_CAMERA_FAIL_TIP = "获取拍照权限失败，请去设置开启权限!";

    private static final String DEFAULT_STORAGE_DESC = "app需要获取存储权限";

    private static final String DEFAULT_STORAGE_FAIL_TIP = "获取存储权限失败，请去设置开启相关权限!";

    /**
     * Target size used by compressAndWaterMark when params is absent or gives a width or height of
     * zero or less.
     */
    private static final int DEFAULT_W = 480;

    private static final int DEFAULT_H = 800;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_photo_dialog);
        params = getIntent().getParcelableExtra(ImgService.PARAM_);
        fileprovider = getIntent().getStringExtra(ImgService.PARAM_FILEPROVIDER);
        listenerId = getIntent().getStringExtra(ImgService.PARAM_LISTENER_ID);

        // Same fallback authority as ImgService.getFileprovider, used when the activity is started
        // without the extra.
        if (TextUtils.isEmpty(fileprovider)) {
            fileprovider = AppUtil.getPackageName() + ".fileprovider";
        }
        initView();
    }

    public void initView() {
        Window window = getWindow();
        // Full width, while the height follows the layout content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View photoPickLayout = findViewById(R.id.photo_pick_layout);
        View photoCameraLayout = findViewById(R.id.photo_camera_layout);

        // Type "album" hides the camera row and "camera" hides the album row; any other value, or
        // no params, keeps both.
        if (params != null) {
            if ("album".equals(params.type)) {
                photoCameraLayout.setVisibility(View.GONE);
            } else if ("camera".equals(params.type)) {
                photoPickLayout.setVisibility(View.GONE);
            }
        }

        takePhotoBtn = (Button) findViewById(R.id.photo_camera_btn);
        takePhotoBtn.setOnClickListener(this);
        pickPhotoBtn = (Button) findViewById(R.id.photo_pick_btn);
        pickPhotoBtn.setOnClickListener(this);
        cancelBtn = (Button) findViewById(R.id.photo_cancel_btn);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo_camera_btn) {
            toCamera();
        } else if (id == R.id.photo_pick_btn) {
            toAlbum();
        } else if (id == R.id.photo_cancel_btn) {
            finish();
        }
    }

    private void toCamera() {
        //校验拍照权限
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.CAMERA});
        // The caller's tip and description are used when non-empty, otherwise the defaults above;
        // toAlbum applies the same rule to the storage texts.
        permissionTrigger.setFailTip(params == null || TextUtils.isEmpty(params.camera_fail_tip) ? DEFAULT_CAMERA_FAIL_TIP : params.camera_fail_tip);
        permissionTrigger.setDesc(params == null || TextUtils.isEmpty(params.camera_desc) ? DEFAULT_CAMERA_DESC : params.camera_desc);

        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean success, PermissionTrigger permissionTrigger) {
                if (success) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The output file and its uri are created before launching, because the camera
                    // writes straight to EXTRA_OUTPUT and onActivityResult only knows the path
                    // stored here.
                    picPath = PictureUtil.createImgePath(getApplication());
                    //获取图片路径uri
                    picUri = UriUtil.createUriFromPath(getApplication(), fileprovider, picPath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
                    // The camera app needs write access to the file provider uri to store the shot
                    // there.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        });
    }

    private void toAlbum() {
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionTrigger.setFailTip(params == null || TextUtils.isEmpty(params.storage_fail_tip) ? DEFAULT_STORAGE_FAIL_TIP : params.storage_fail_tip);
        permissionTrigger.setDesc(params == null || TextUtils.isEmpty(params.storage_desc) ? DEFAULT_STORAGE_DESC : params.storage_desc);

        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean success, PermissionTrigger permissionTrigger) {
                if (success) {
                    Intent pickIntent = new Intent();
                    // Any image type may be picked; the result is a uri that onActivityResult
                    // turns into a file path.
                    pickIntent.setType("image/*");
                    pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(pickIntent, REQUEST_CODE_ALBUM);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed request leaves the dialog open with its current state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_CAMERA) {
            // Nothing is read from the result intent, since the camera wrote to the path prepared
            // in toCamera.
            asyncCompressAndWaterMark();
        } else if (requestCode == REQUEST_CODE_ALBUM) {
            picUri = intent.getData();
            if (picUri == null) {
                return;
            }

            // API level 19 and later resolve the picked uri with the KitKat helper, earlier levels
            // with the older one.
            if (Build.VERSION.SDK_INT >= 19) {
                picPath = UriUtil.getPathFromUriOnKitKat(this, picUri);
            } else {
                picPath = UriUtil.getPathFromUriBeforeKitKat(this, picUri);
            }
            asyncCompressAndWaterMark();
        }
    }


    /**
     * Decoding and writing the image run on a new thread; callback is posted back to the UI thread
     * because it calls the listener and finishes the activity.
     */
    private void asyncCompressAndWaterMark() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                compressAndWaterMark();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback();
                    }
                });

            }
        };

        Thread thread = new Thread(task);
        thread.start();
    }

    private void compressAndWaterMark() {
        //取选中的图片 , 调整图片分辨率 , 压缩 , 加水印
        if (!TextUtils.isEmpty(picPath)) {
            // Each dimension falls back on its own: params.w = 0 and params.h = 1000 give a 480 by
            // 1000 target.
            int w = DEFAULT_W;
            int h = DEFAULT_H;
            String watermark = null;
            if (params != null) {
                if (params.w > 0) {
                    w = params.w;
                }
                if (params.h > 0) {
                    h = params.h;
                }
                watermark = params.watermark;
            }

            //加载指定分辨率图片bitmap
            Bitmap bitmap = PictureUtil.getSmallBitmap(picPath, w, h);

            //加水印
            if (!TextUtils.isEmpty(watermark) && bitmap != null) {
                // White text with a black shadow, fully opaque, at x 0 and y 0.95, size 9.
                WatermarkText watermarkText = new WatermarkText(params.watermark)
                        .setPositionX(0)
                        .setPositionY(0.95)
                        .setTextColor(Color.WHITE)
                        .setTextShadow(0.1f, 1, 1, Color.BLACK)
                        .setTextAlpha(255)
                        .setTextSize(9);
                Bitmap bitmap2 = WatermarkBuilder.create(this, bitmap)
                        .loadWatermarkText(watermarkText)
                        .getWatermark()
                        .getOutputImage();
                // The source bitmap is released as soon as the watermarked copy exists, and the
                // copy takes its place.
                bitmap.recycle();
                bitmap = bitmap2;

            }

            if (bitmap != null) {
                // The result goes to a new file instead of over the source, so a picked gallery
                // image is left untouched.
                String newPath = PictureUtil.createImgePath(getApplication());
                Uri newUri = UriUtil.createUriFromPath(getApplication(), fileprovider, newPath);
                try {
                    PictureUtil.saveBitmap(bitmap, newPath);
                    // picPath and picUri switch to the new file only after saveBitmap returns; if
                    // it throws, the caller gets the unprocessed image.
                    picPath = newPath;
                    picUri = newUri;
                } catch (Exception e) {
                    // 保存失败时沿用原图路径
                } finally {
                    bitmap.recycle();
                }
            }

        }
    }


    /**
     * Delivers picPath and the string form of picUri, then removes the entry so the listener fires
     * once; the activity closes whether or not a listener was found.
     */
    private void callback() {

        if (!TextUtils.isEmpty(listenerId)) {
            ChooseImgListener chooseImgListener = ImgService.chooseImgListeners.get(listenerId);
            if (chooseImgListener != null) {
                chooseImgListener.onSuccess(picPath, picUri.toString());
                ImgService.chooseImgListeners.remove(listenerId);
            }
        }
        finish();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the camera target across recreation, since picPath and picUri are not in the
        // launching intent and onActivityResult needs them.
        super.onSaveInstanceState(outState);

        //将图片所在uri保存
        outState.putParcelable("picUri", picUri);
        outState.putString("picPath", picPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A picUri or picPath already set by this instance takes precedence over the saved one.
        if (picUri == null) {
            picUri = savedInstanceState.getParcelable("picUri");
        }
        if (picPath == null) {
            picPath = savedInstanceState.getString("picPath");
        }
    }

    private void showToast(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
