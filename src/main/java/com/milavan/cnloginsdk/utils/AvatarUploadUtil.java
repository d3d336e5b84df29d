package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.ui.fragment.UpdateAvatarBottomMenuFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Changing the avatar: a bottom menu to take or choose a photo, the camera and gallery pages, and
 * the upload of the chosen image to the account service. The page gets UPDATE_PAGE_VIEW (1004) on
 * its handler once the service has answered.
 */
public class AvatarUploadUtil {
    public static final int CAMERA_REQUEST_CODE = 100;
    public static final int GALLERY_REQUEST_CODE = 101;
    public static final int UPDATE_PAGE_VIEW_CODE = 1004;

    public static void setAvatar(final AvatarParam param) {
        Resources resources = param.getResources();
        UpdateAvatarBottomMenuFragment menu = new UpdateAvatarBottomMenuFragment();
        menu.setAvatarParam(param);
        List<MenuItem> items = new ArrayList<>();
        MenuItem take = new MenuItem();
        take.setText(resources.getString(R.string.cnloginsdk_take_photograph));
        take.setMenuItemOnClickListener(new MenuItemOnClickListener(menu, take) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                takePhoto(param);
            }
        });
        MenuItem choose = new MenuItem();
        choose.setText(resources.getString(R.string.cnloginsdk_choose_from_album));
        choose.setMenuItemOnClickListener(new MenuItemOnClickListener(menu, choose) {
            @Override
            public void onClickMenuItem(View view, MenuItem menuItem) {
                choosePhoto(param);
            }
        });
        items.add(take);
        items.add(choose);
        menu.setMenuItems(items);
        menu.show(param.getmFragmentManager(), param.getTag());
    }

    public static void takePhoto(AvatarParam param) {
        Activity activity = param.getActivity();
        File photo = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "avatar_" + System.currentTimeMillis() + ".jpg");
        param.setMTempPhotoPath(photo.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public static void choosePhoto(AvatarParam param) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        param.getActivity().startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    public static void uploadFile(AvatarParam param) {
        upload(Uri.fromFile(new File(param.getMTempPhotoPath())), param);
    }

    public static void uploadFile(Uri imageUri, AvatarParam param) {
        upload(imageUri, param);
    }

    private static void upload(Uri imageUri, final AvatarParam param) {
        Map<String, String> params = new HashMap<>();
        params.put("image", imageUri.toString());
        MtopCNRequest.send(param.getActivity(), "avatar.update", params, true, CnAvatarUrl.class,
                new CNCommonCallBack<CnAvatarUrl>() {
                    @Override
                    public void onSuccess(CnAvatarUrl data) {
                        if (data != null && data.getAvatarUrl() != null) {
                            SharePreUtil.saveAvatarUrl(param.getActivity(), data.getAvatarUrl());
                        }
                        done(param, true, null);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        done(param, false, errorMessage);
                    }
                });
    }

    private static void done(AvatarParam param, boolean success, String message) {
        Handler handler = param.getmMsgHandler();
        if (handler != null) {
            handler.sendEmptyMessage(UPDATE_PAGE_VIEW_CODE);
        }
        if (param.getwVCallBackContext() != null) {
            if (success) {
                param.getwVCallBackContext().success();
            } else {
                param.getwVCallBackContext().error(message);
            }
        }
    }
}
