/*
 * Launches the camera app and returns at once with an empty response. BitmapUtils supplies the
 * output URI, which is kept in mUri. The photo arrives later in the hosting activity's result
 * callback under request code 100.
 */
package com.milavan.sdk.common.weex.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;

import java.util.Map;

public class TakePhotoAction implements WXAction {

    private Uri mUri;
    private Activity mContext = null;

    @Override
    public Map<String, Object> performAction(Context context, final Map<String,String> params) {
        this.mContext = (Activity)context;

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        mUri = BitmapUtils.getUri(context, true);

        // EXTRA_OUTPUT makes the camera write the full image to mUri instead of returning a small
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        this.mContext.startActivityForResult(intent, 100);

        CNWXResponse response = new CNWXResponse();
        response.data = null;

        return WeexManager.getResponseMap(response);
    }

    @Override
    public String getActionKey() {
        return "takePhoto";
    }
}
