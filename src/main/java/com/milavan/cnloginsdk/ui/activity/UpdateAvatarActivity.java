/*
 * Hosts the avatar change flow, whose work is done by AvatarUploadUtil. onCreate builds an
 * AvatarParam holding this activity, its handler, resources, fragment manager and the static
 * callBack, and registers it with AvatarUploadUtil.setAvatar. Permission results then start the
 * camera or the gallery through the same param, and onActivityResult uploads the taken photo or
 * the chosen image. Progress and finishing are driven by messages sent to mMsgHandler.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.callback.CustomItemView;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.milavan.cnloginsdk.utils.AvatarUploadUtil;

import mtopsdk.common.util.TBSdkLog;

public class UpdateAvatarActivity extends BaseActivity implements CustomItemView {

    private static final String TAG = "CnLoginSDK.UpdateAvatarActivity";
    private AvatarParam avatarParam;
    private FragmentManager mFragmentManager;
    protected BaseActivity.MsgHandler mMsgHandler;
    protected boolean isCanModifyFlag = false;
    /**
     * Static, and read only when onCreate builds AvatarParam, so it must be set before the
     * activity is created for that instance to use it.
     */
    public static WVCallBackContext callBack = null;
    private BroadcastReceiver broadcastReceiver;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String uploadLoading = getResources().getString(R.string.cnloginsdk_upload_avatar);
        // Message 1006 dismisses the progress dialog and 1005 shows it with the upload text.
        // UPDATE_PAGE_VIEW_CODE, 107 and any other code finish the activity.
        mMsgHandler = new MsgHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what) {
                    case AvatarUploadUtil.UPDATE_PAGE_VIEW_CODE:
                        finish();
                        break;
                    case 1006:
                        dismissProgressDialog();
                        break;
                    case 1005:
                        showProgress(uploadLoading);
                        break;
                    case 107:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
            }
        };

        super.onCreate(savedInstanceState);
        // AvatarParam is built after super.onCreate and takes the fragment manager read here.
        mFragmentManager = getSupportFragmentManager();

        avatarParam = new AvatarParam();
        avatarParam.setTag(TAG);
        avatarParam.setActivity(this);
        avatarParam.setmMsgHandler(mMsgHandler);
        avatarParam.setResources(getResources());
        avatarParam.setmFragmentManager(mFragmentManager);
        avatarParam.setwVCallBackContext(callBack);
        AvatarUploadUtil.setAvatar(avatarParam);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_update_avatar_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered once and the field is cleared, so a repeat does nothing.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    protected void initViews() {
        CNLoginManager.checkCorrectName(UpdateAvatarActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Data is reloaded on return only when the flag is set, and the flag is then cleared so
        // later restarts do not reload.
        if (isCanModifyFlag) {
            initDatas();
            isCanModifyFlag = false;
        }
    }

    @Override
    public void getView(int position, View convertView, ViewGroup parent) {
    }

    /**
     * 调用权限申请的返回
     *
     * @param requestCode  请求权限申请后的请求码值
     * @param permissions  所有的权限集合
     * @param grantResults 返回结果的集合
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. Request 100 opens the camera when granted;
        // otherwise a camera-permission toast shows.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AvatarUploadUtil.takePhoto(avatarParam);
            } else {
                Toast.makeText(this, getResources().getString(R.string.cnloginsdk_grant_camera_permission), Toast.LENGTH_SHORT).show();
            }
        }
        // Request 101 opens the gallery picker when granted; otherwise a storage-permission toast
        // shows.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AvatarUploadUtil.choosePhoto(avatarParam);
            } else {
                Toast.makeText(this, getResources().getString(R.string.cnloginsdk_grant_storage_permission), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 处理拍照或从相册选取的返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);

        TBSdkLog.d(TAG, "requestCode == " + requestCode);
        TBSdkLog.d(TAG, "resultCode == " + resultCode);
        // Any result other than RESULT_OK, including a cancelled camera or picker, sends
        // UPDATE_PAGE_VIEW_CODE, which closes the screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是拍照
                case AvatarUploadUtil.CAMERA_REQUEST_CODE:
                    // The camera writes to the temp path held in avatarParam, so the upload runs
                    // only when that path is set.
                    if (avatarParam.getMTempPhotoPath() != null) {
                        AvatarUploadUtil.uploadFile(avatarParam);
                    }
                    break;
                // 如果是从相册选取
                case AvatarUploadUtil.GALLERY_REQUEST_CODE:
                    // Gallery results carry the picked image as the intent's data URI; nothing is
                    // uploaded when it is null.
                    imageUri = imageData.getData();
                    if (imageUri != null) {
                        TBSdkLog.d(TAG, "imageUri == " + imageUri.toString());
                        AvatarUploadUtil.uploadFile(imageUri, avatarParam);
                    }
                    break;
            }
        } else {
            mMsgHandler.sendEmptyMessage(AvatarUploadUtil.UPDATE_PAGE_VIEW_CODE);
        }
    }
}
