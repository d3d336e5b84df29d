package com.milavan.sdk.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Takes a head-and-shoulders photo with the front camera. The shutter button saves the picture
 * and returns its path as the "photoURL" extra; going back returns nothing.
 */
public class FrontCameraActivity extends Activity {
    private CameraPreview mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPreview = new CameraPreview(this);
        root.addView(mPreview, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutter.setEnabled(false);
                mPreview.takePicture(new CameraPreview.OnTakePictureListener() {
                    @Override
                    public void onTakePicture(boolean success, String picPath) {
                        if (success) {
                            setResult(RESULT_OK, new Intent().putExtra("photoURL", picPath));
                            finish();
                        } else {
                            shutter.setEnabled(true);
                        }
                    }
                });
            }
        });
        root.addView(shutter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        mPreview.destroy();
        super.onDestroy();
    }
}
