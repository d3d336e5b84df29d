package com.milavan.wireless.im.ui.support;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;

/**
 * Shows one chat picture over the whole screen ("show_image_url"); a tap closes it.
 */
public class ImageZoomInActivity extends Activity {

    public static final String EXTRA_IMAGE_URL = "show_image_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        IImageAdapter imageAdapter = AdapterManager.getInstance().findAdapter(IImageAdapter.class);
        if (url != null && imageAdapter != null) {
            imageAdapter.loadImage(imageView, url);
        }
    }
}
