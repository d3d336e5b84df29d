/*
 * Lets the user pick an existing picture from the gallery and sends it as an image message.
 * `onClick` asks for the SD card permission, and in the callback starts an `ACTION_PICK` on
 * external images with the feature id as the request code. When the result comes back,
 * `onActivityResult` takes the chosen uri from the result intent, reads the image bounds through
 * `ImageStrategy` and turns the uri into a file path. It then passes the path, size and MIME type
 * to the message sender.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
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

public class ImageFeature extends FeatureItem implements OnActivityResultListener {

    public ImageFeature(Bitmap icon) {
        // The fixed id 1 is also the request code used for routing results, so it has to differ
        // from the ids of the other features in the grid.
        super(1, icon, "图 片");
    }

    @Override
    public void onClick(final FeatureContext context, View v) {

        PermissionUtil.requestSDCardPermission(context.getContext(), new Action<Object>() {
            @Override
            public void done(Object object) {
                // If external storage is not writable, the user sees a short toast and the picker
                // is not opened.
                if (FileUtil.isSDStorageWritable()) {
                    Intent pickIntent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    context.getFragment().startActivityForResult(pickIntent, getId());
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation", "Page_CustomerInteraction_IMConversation-photos");

                } else {
                    Toast.makeText(context.getContext(), "请插入sd卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent data) {
        // A cancelled pick gives no data or a result other than `RESULT_OK`, and nothing is sent.
        if (data != null && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            BitmapFactory.Options options = ImageStrategy.getInstance().readBounds(context.getContext(), uri);
            int width = options.outWidth, height = options.outHeight;
            String mimeType = options.outMimeType;
            // Resolves the path with this class's own helper, while `CameraFeature` uses the
            // resolver in `ImageStrategy`.
            String imageFile = getRealPathFromURI(context.getContext(), uri);
            context.getMessageSender().sendImageMessage(imageFile, width, height, mimeType);
        }
    }

    /**
     * Asks the content resolver for the `DATA` column only; when the query returns no cursor at
     * all, it falls back to `contentUri.getPath()` in the same way.
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                // An empty cursor or a missing data column falls back to the uri path.
                int column_index = cursor.getColumnIndex(proj[0]);
                if (cursor.moveToFirst() && column_index >= 0) {
                    return cursor.getString(column_index);
                }
                return contentUri.getPath();
            } finally {
                // Runs on both return paths inside the try, so the cursor is closed whether or not
                // a path was found.
                cursor.close();
            }
        } else {
            return contentUri.getPath();
        }
    }

}
