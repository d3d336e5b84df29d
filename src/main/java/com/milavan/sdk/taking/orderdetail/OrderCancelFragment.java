/*
 * Fragment for a cancelled order that inflates its layout and then sets the wave-line view's
 * bitmap background to repeat horizontally. That makes one small bitmap tile across the full
 * width.
 */
package com.milavan.sdk.taking.orderdetail;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.taking.R;

/**
 * 订单取消Fragment.
 */

public class OrderCancelFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.cn_order_cancel_fragment_layout, container, false);

        return view;
    }

    @Override
    public void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View mWaveLineView = view.findViewById(R.id.cn_order_detail_cancel_fragment_dropdown_wave_line);
        if (mWaveLineView != null) {
            // Only a BitmapDrawable has a tile mode, and the instanceof test also rules out a null
            // background.
            if (mWaveLineView.getBackground() != null && mWaveLineView.getBackground() instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) mWaveLineView.getBackground();
                // mutate gives this drawable its own state, so changing the tile mode doesn't
                // alter other drawables loaded from the same resource.
                bmp.mutate();
                bmp.setTileModeX(Shader.TileMode.REPEAT);
            }
        }
    }
}
