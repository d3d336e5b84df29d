/*
 * Adds a "take photo" feature: the camera writes a full-size picture into a new media-store entry,
 * and that picture is then sent as an image message. `onClick` runs its work in the callback
 * passed with the storage and camera permissions. It creates the target uri in `photoUri`, makes
 * sure the target directory exists, and starts the capture with the feature id as the request
 * code. `onActivityResult` needs that earlier click, because it reads the same `photoUri` to get
 * the image's bounds and file path before sending.
 */
package com.milavan.wireless.im.ui.feature;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.strategy.ImageStrategy;
import com.milavan.wireless.im.util.FileUtil;
import com.milavan.wireless.im.util.PermissionUtil;

import java.io.File;

public class CameraFeature extends FeatureItem implements OnActivityResultListener {


    /**
     * Written by `onClick` and read by `onActivityResult`; while it is still null, any result is
     * ignored and nothing is sent.
     */
    private Uri photoUri;

    public CameraFeature(int id, Bitmap icon, String label, int order) {
        super(id, icon, label, order);

    }

    public CameraFeature(int id, Bitmap icon, String label) {
        super(id, icon, label);
    }

    @Override
    public void onClick(final FeatureContext context, View v) {
        PermissionUtil.requestPermision(context.getContext(), new Action<Object>() {
            @Override
            public void done(Object object) {
                if (FileUtil.isSDStorageWritable()){
                    ContentValues values = new ContentValues();
                    // Inserting empty `ContentValues` creates a new image row and returns its
                    // content uri, which becomes the capture target.
                    photoUri = context.getContext().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // Creates the folder the new row's file path points into, so the camera app
                    // has a place to write the image.
                    checkFileAndCreateDir(context.getContext(), photoUri);
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With `EXTRA_OUTPUT` set, the capture is saved at `photoUri` rather than
                    // returned in the result intent.
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // The feature id doubles as the request code, which lets `FeatureFragment`
                    // find this item again through `getItemByFeatureId` when the result arrives.
                    context.getFragment().startActivityForResult(openCameraIntent, getId());
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-takePhoto");
                }else {
                    Toast.makeText(context.getContext(), "请插入sd卡", Toast.LENGTH_SHORT).show();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

    }

    // Makes sure the parent directory of the file behind the inserted media uri exists
    private void checkFileAndCreateDir(Context context, Uri uri) {
        // A null projection returns every column; only the `DATA` column of the first row is used.
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);


        // If the cursor is null or empty, no directory is created, but the cursor is still closed
        // below when it exists.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor
                    .getColumnIndex(MediaStore.MediaColumns.DATA);
            String picturePath = cursor.getString(columnIndex);

            File file = new File(picturePath);
            File file1 = new File(file.getParent());
            if (!file1.exists()) {
                file1.mkdirs();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent data) {
        // The result intent is not read, because the image already sits at `photoUri`; a cancelled
        // capture (any result other than `RESULT_OK`) sends nothing.
        if (photoUri != null && resultCode == Activity.RESULT_OK) {
            // Only the header is decoded here, giving the width, height and MIME type that are
            // sent along with the file path.
            BitmapFactory.Options options = ImageStrategy.getInstance().readBounds(context.getContext(), photoUri);
            int width = options.outWidth, height = options.outHeight;
            String mimeType = options.outMimeType;
            String imageFile = ImageStrategy.getInstance().getRealPathFromURI(context.getContext(), photoUri);
            context.getMessageSender().sendImageMessage(imageFile, width, height, mimeType);
        }
    }


}
