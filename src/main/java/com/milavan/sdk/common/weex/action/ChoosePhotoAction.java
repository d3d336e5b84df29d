/*
 * Opens the system gallery picker for images in external storage and returns at once with an empty
 * response. The picked image comes back through the hosting activity's result callback under
 * request code 101, which sets it apart from the camera action's 100.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.Map;

public class ChoosePhotoAction implements WXAction {

    private Activity mContext = null;

    @Override
    public Map<String, Object> performAction(Context context, final Map<String,String> params) {
        // The context must be an Activity, or this cast throws.
        this.mContext = (Activity)context;

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.mContext.startActivityForResult(intent, 101);

        CNWXResponse response = new CNWXResponse();
        response.data = null;

        return WeexManager.getResponseMap(response);
    }

    @Override
    public String getActionKey() {
        return "localPhoto";
    }
}
