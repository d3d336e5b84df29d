package com.milavan.wireless.imgservice.mutil_img;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.image.bean.MutilCameraParams;
import com.milavan.wireless.hybridx.ecology.api.image.listener.MutilCameraListener;
import com.milavan.wireless.hybridx.framework.util.AppUtil;
import com.milavan.wireless.hybridx.framework.util.PictureUtil;
import com.milavan.wireless.hybridx.framework.util.UriUtil;
import com.milavan.wireless.imgservice.ImgService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes several pictures in a row (camera, and the album when params.canLocal), up to
 * params.limitCount shots and params.maxCount pictures in all. "完成" hands one map per picture
 * (path, uri) to the listener ImgService.mutilCamera registered; leaving without pictures reports
 * a failure. Either way the listener is removed.
 */
public class PhotoActivity extends Activity implements View.OnClickListener {

    public static final int REQUEST_CODE_CAMERA = 10007;

    public static final int REQUEST_CODE_ALBUM = 10008;

    private MutilCameraParams params;

    private String fileprovider;

    private String listenerId;

    private final ArrayList<Map<String, Object>> images = new ArrayList<>();

    private int shots;

    private String picPath;

    private TextView countView;

    private Button cameraBtn;

    private Button albumBtn;

    private Button doneBtn;

    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra(ImgService.PARAM_);
        if (params == null) {
            params = new MutilCameraParams();
        }
        fileprovider = getIntent().getStringExtra(ImgService.PARAM_FILEPROVIDER);
        if (TextUtils.isEmpty(fileprovider)) {
            fileprovider = AppUtil.getPackageName() + ".fileprovider";
        }
        listenerId = getIntent().getStringExtra(ImgService.PARAM_LISTENER_ID);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countView = new TextView(this);
        root.addView(countView);
        cameraBtn = addButton(root, "拍照");
        albumBtn = addButton(root, "从相册选择");
        albumBtn.setVisibility(params.canLocal ? View.VISIBLE : View.GONE);
        doneBtn = addButton(root, "完成");
        addButton(root, "取消");
        setContentView(root);
        refresh();
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        root.addView(button);
        return button;
    }

    private void refresh() {
        countView.setText(images.size() + "/" + params.maxCount);
        boolean full = images.size() >= params.maxCount;
        cameraBtn.setEnabled(!full && shots < params.limitCount);
        albumBtn.setEnabled(!full);
        doneBtn.setEnabled(!images.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v == cameraBtn) {
            toCamera();
        } else if (v == albumBtn) {
            toAlbum();
        } else if (v == doneBtn) {
            deliver();
        } else {
            finish();
        }
    }

    private void toCamera() {
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.CAMERA});
        permissionTrigger.setFailTip(params.camera_fail_tip);
        permissionTrigger.setDesc(params.camera_desc);
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean success, PermissionTrigger permissionTrigger) {
                if (success) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    picPath = PictureUtil.createImgePath(getApplication());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtil.createUriFromPath(getApplication(), fileprovider, picPath));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }
            }
        });
    }

    private void toAlbum() {
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionTrigger.setFailTip(params.storage_fail_tip);
        permissionTrigger.setDesc(params.storage_desc);
        PermissionChecker.doCheckAndRequest(this, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean success, PermissionTrigger permissionTrigger) {
                if (success) {
                    Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, REQUEST_CODE_ALBUM);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA) {
            shots++;
            add(picPath, UriUtil.createUriFromPath(getApplication(), fileprovider, picPath));
        } else if (requestCode == REQUEST_CODE_ALBUM && intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String path = Build.VERSION.SDK_INT >= 19 ? UriUtil.getPathFromUriOnKitKat(this, uri)
                    : UriUtil.getPathFromUriBeforeKitKat(this, uri);
            add(path, uri);
        }
        refresh();
    }

    private void add(String path, Uri uri) {
        Map<String, Object> image = new HashMap<>();
        image.put("path", path);
        image.put("uri", uri == null ? null : uri.toString());
        images.add(image);
    }

    private void deliver() {
        MutilCameraListener listener = takeListener();
        if (listener != null) {
            listener.onSuccess(new ArrayList<>(images));
        }
        finish();
    }

    private MutilCameraListener takeListener() {
        if (delivered || TextUtils.isEmpty(listenerId)) {
            return null;
        }
        delivered = true;
        return ImgService.mutilCameraListeners.remove(listenerId);
    }

    @Override
    protected void onDestroy() {
        MutilCameraListener listener = takeListener();
        if (listener != null) {
            listener.onFail(-1, "取消拍照");
        }
        super.onDestroy();
    }
}
