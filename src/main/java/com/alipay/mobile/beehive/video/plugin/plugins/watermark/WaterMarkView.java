package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.Watermark;

/**
 * The watermark layer over the player window: one picture (the default station logo or a picture
 * watermark of the video info) and two text lines (the channel number and the licence number).
 * Each is placed from a corner (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left) at an
 * offset in dp, and shown or hidden on its own; the layer itself is shown by show().
 */
public class WaterMarkView extends RelativeLayout {
    private final BeeImageLoader mImageLoader = new BeeImageLoader("beehive");
    private ImageView mWaterMark;
    private TextView mYoukuNum;
    private TextView mLicenseNum;

    public WaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mWaterMark = (ImageView) findViewById(R.id.water_mark);
        mYoukuNum = (TextView) findViewById(R.id.youku_num);
        mLicenseNum = (TextView) findViewById(R.id.license_num);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** The station logo (the exclusive one for an exclusive video) at the top right, two thirds of its size in the small window. */
    public void showDefaultWaterMark(boolean exclusive, boolean isSmallScreen) {
        Resources res = getResources();
        int width = res.getDimensionPixelSize(exclusive ? R.dimen.exclusive_watermark_width : R.dimen.watermark_width);
        int height = res.getDimensionPixelSize(exclusive ? R.dimen.exclusive_watermark_height : R.dimen.watermark_height);
        if (isSmallScreen) {
            width = width * 2 / 3;
            height = height * 2 / 3;
        }
        mWaterMark.setImageResource(exclusive ? R.drawable.exclusive_water_mark : R.drawable.play_water_mark);
        place(mWaterMark, 1, res.getDimensionPixelSize(R.dimen.watermark_margin_right),
                res.getDimensionPixelSize(R.dimen.watermark_margin_top), width, height);
    }

    /** A picture watermark from url, at posX/posY dp from its corner, width by height dp. */
    public void showWaterMark(Watermark waterMark, String url, int posX, int posY, int width, int height,
                              boolean isFullScreen) {
        mImageLoader.loadImage(mWaterMark, url, null);
        place(mWaterMark, waterMark.refCoord, dp(posX), dp(posY), dp(width), dp(height));
    }

    public void hideWaterMark() {
        mWaterMark.setVisibility(View.GONE);
    }

    public void showYoukuNum(Watermark waterMark, int posX, int posY) {
        mYoukuNum.setText(waterMark.text);
        place(mYoukuNum, waterMark.refCoord, dp(posX), dp(posY), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void hideYoukuNum() {
        mYoukuNum.setVisibility(View.GONE);
    }

    public void showLicenseNum(Watermark waterMark, int posX, int posY) {
        mLicenseNum.setText(waterMark.text);
        place(mLicenseNum, waterMark.refCoord, dp(posX), dp(posY), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void hideLicenseNum() {
        mLicenseNum.setVisibility(View.GONE);
    }

    /**
     * With no number watermarks in the video info, the number line shows the video's own id under
     * the logo; there is no licence number to show.
     */
    public void showDefaultYoukuNumAndLicenseNum(SdkVideoInfo videoInfo) {
        if (TextUtils.isEmpty(videoInfo.getVid())) {
            return;
        }
        Resources res = getResources();
        mYoukuNum.setText(videoInfo.getVid());
        place(mYoukuNum, 1, res.getDimensionPixelSize(R.dimen.watermark_margin_right),
                res.getDimensionPixelSize(R.dimen.watermark_margin_top) * 2 + res.getDimensionPixelSize(R.dimen.watermark_height),
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void hideDefaultYoukuNumAndLicenseNum() {
        hideYoukuNum();
        hideLicenseNum();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void place(View view, int corner, int x, int y, int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.addRule(corner == 1 || corner == 2 ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT);
        params.addRule(corner == 2 || corner == 3 ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        if (corner == 1 || corner == 2) {
            params.rightMargin = x;
        } else {
            params.leftMargin = x;
        }
        if (corner == 2 || corner == 3) {
            params.bottomMargin = y;
        } else {
            params.topMargin = y;
        }
        view.setLayoutParams(params);
        view.setVisibility(View.VISIBLE);
    }
}
