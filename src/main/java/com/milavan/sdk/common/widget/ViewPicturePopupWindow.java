/*
 * Shows one image, loaded from a URI string, in a full-screen popup that closes when the image or
 * the area outside it is tapped; updateData changes the image while the popup stays open.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.milavan.sdk.multi.operate.R;

public class ViewPicturePopupWindow extends PopupWindow {
    private final static String TAG = ViewPicturePopupWindow.class.getSimpleName();
    private Context mContext;
    private ImageView mImageView;

    public ViewPicturePopupWindow(Context context, String uri) {
        super(context);
        mContext = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.cn_popupwindow_picture, null);
        setContentView(contentView);
        mImageView = (ImageView) contentView.findViewById(R.id.image);


        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        Uri v = Uri.parse(uri);
        mImageView.setImageURI(v);

        setBackgroundDrawable(new BitmapDrawable(null, "")); // 设置背景
        setTouchable(true); // 设置可触摸
        setOutsideTouchable(true);// 设置点击外部是否取消
        // Focusable, so the popup takes key events such as back while it is open.
        setFocusable(true);
        // Applies the settings changed above if the popup is already showing.
        update();

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void updateData(String uri) {

        // Parsed fresh on each call, replacing the image shown.
        Uri v = Uri.parse(uri);
       mImageView.setImageURI(v);

    }

}
