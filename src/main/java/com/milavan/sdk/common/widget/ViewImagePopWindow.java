/*
 * Shows a set of images in a swipeable pager inside a popup window, starting at a given page.
 * Tapping an image is reported back by the adapter and closes the popup, and updateData swaps the
 * image list and page in place.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.milavan.sdk.multi.operate.R;

public class ViewImagePopWindow extends PopupWindow implements ImagePagerAdapter.ImageClickListener {

    private ViewPager mViewPager;

    private ImagePagerAdapter mAdapter;

    public final static String PREFIX_BITMAP = "bitmap://";
    public final static String PREFIX_FILE = "file://";
    private final static String PREFIX_DRAWABLE = "local://";
    private final static String PREFIX_HTTP = "//";

    public ViewImagePopWindow(Context context, String[] imageUrls, int pager) {

        // With a null context or list the popup gets no content and mAdapter stays null, so
        // updateData later does nothing.
        if (context == null || imageUrls == null)
            return;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cn_popwindow_images, null);
        mViewPager = (ViewPager) contentView.findViewById(R.id.image_pager);
        setContentView(contentView);
        mAdapter = new ImagePagerAdapter(context, imageUrls);

        mViewPager.setAdapter(mAdapter);
        mAdapter.setImageClickListener(this);
        // Gap between pages, in pixels.
        mViewPager.setPageMargin(50);
        // Set after the adapter is attached, so the pager has pages to select.
        mViewPager.setCurrentItem(pager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the selected page index as a short toast.
                Toast.makeText(context, position + " ", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void updateData(String[] imageUrls, int pager) {
        if (imageUrls == null || mAdapter == null)
            return;
        mAdapter.updateData(imageUrls);
        mViewPager.setCurrentItem(pager);
    }

    @Override
    public void onImageClick() {
        // Called by the adapter when an image is tapped.
        this.dismiss();
    }


}
