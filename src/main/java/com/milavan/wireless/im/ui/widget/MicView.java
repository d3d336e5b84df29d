/*
 * An ImageView that shows one of seven volume icons chosen from an integer level. updateVolumRate
 * clamps the level and maps it straight to an index into resArray.
 */
package com.milavan.wireless.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milavan.wireless.im.ui.R;

public class MicView extends ImageView {
    /**
     * Icons ordered from quietest to loudest, with indexes 0 to 6.
     */
    private int[] resArray;
    private double volumRate;

    public MicView(Context context) {
        super(context);
        init();
    }

    public MicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        resArray = new int[] {
                R.drawable.im_volume_0,
                R.drawable.im_volume_1,
                R.drawable.im_volume_2,
                R.drawable.im_volume_3,
                R.drawable.im_volume_4,
                R.drawable.im_volume_5,
                R.drawable.im_volume_6};

        volumRate = 0.5;
    }

    public void updateVolumRate(int rate) {
        // 根据rate映射为显示的音量图标之一
        if (rate < 0) {
            rate = 0;
        } else if (rate > 10) {
            rate = 10;
        }

        volumRate = rate;
        if (volumRate > resArray.length - 1) {
            volumRate = resArray.length - 1;
        }

        this.setImageResource(resArray[(int) volumRate]);
    }

    public void toggleRecord() {

    }


}
