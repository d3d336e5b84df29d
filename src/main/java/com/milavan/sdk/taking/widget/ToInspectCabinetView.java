/*
 * Composite view that inflates its own cabinet-inspection layout and exposes three click hooks:
 * onReject for the inject button, onConfirm for the confirm button, and onReOpenCabinet for the
 * reopen text. Child lookups happen in onFinishInflate, which the platform calls only when the
 * view is inflated from XML, so the hook methods need an instance created that way.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.taking.R;

public class ToInspectCabinetView extends LinearLayout {
    private Button injectButton;
    private Button confirmButton;
    private TextView reOpenCabinet;

    /**
     * Each constructor chains to the three-argument one, so the layout is inflated in every case.
     */
    public ToInspectCabinetView (Context context) {
        this (context, null);
    }

    public ToInspectCabinetView (Context context, AttributeSet attr) {
        this (context, attr, 0);
    }

    public ToInspectCabinetView (Context context, AttributeSet attr, int defStyleAttr) {
        super (context, attr, defStyleAttr);
        init (context);
    }

    private void init (Context context) {
        LayoutInflater inflater = LayoutInflater.from (context);
        // With attachToRoot set to true, the inflated children are added directly under this
        // LinearLayout.
        inflater.inflate (R.layout.cn_inspect_cabinat_view, this, true);
    }

    @Override protected void onFinishInflate () {
        injectButton = (Button) findViewById (R.id.inject_button);
        confirmButton = (Button) findViewById (R.id.confirm_button);
        reOpenCabinet = (TextView) findViewById (R.id.tv_reopen_cabinet);
    }

    /**
     * Passing null clears the handler, as with any View.setOnClickListener call.
     */
    public void onReject (OnClickListener listener) {
        injectButton.setOnClickListener (listener);
    }

    public void onConfirm (OnClickListener listener) {
        confirmButton.setOnClickListener (listener);
    }

    public void onReOpenCabinet (OnClickListener listener) {
        reOpenCabinet.setOnClickListener (listener);
    }
}
