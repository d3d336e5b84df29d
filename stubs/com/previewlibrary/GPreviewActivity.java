package com.previewlibrary;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

/**
 * Stand-in for the preview-gallery library's preview screen: shows the pictures handed over by
 * GPreviewBuilder one at a time (a tap moves to the next), with a "n/total" indicator, loading
 * each through the loader set on ZoomMediaLoader (a plain file decode when none is set).
 */
public class GPreviewActivity extends Activity implements View.OnClickListener {

    protected ArrayList<IThumbViewInfo> imgUrls;
    protected int currentIndex;
    protected ImageView imageView;
    protected TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrls = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        currentIndex = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        if (currentIndex < 0 || currentIndex >= imgUrls.size()) {
            currentIndex = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = 48;
        root.addView(indicator, lp);
        setContentView(root);
        show();
    }

    @Override
    public void onClick(View v) {
        if (imgUrls.size() > 1) {
            currentIndex = (currentIndex + 1) % imgUrls.size();
            show();
        }
    }

    protected void show() {
        if (imgUrls.isEmpty()) {
            indicator.setText("0/0");
            return;
        }
        indicator.setText((currentIndex + 1) + "/" + imgUrls.size());
        String url = imgUrls.get(currentIndex).getUrl();
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.displayImage(url, imageView, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    imageView.setImageDrawable(errorDrawable);
                }
            });
        } else {
            imageView.setImageBitmap(url == null ? null : BitmapFactory.decodeFile(url));
        }
    }
}
