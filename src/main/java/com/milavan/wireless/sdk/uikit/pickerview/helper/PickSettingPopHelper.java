/*
 * Builds a single-column picker window over a list of strings and reports the chosen string,
 * together with the caller's what code and its index, to an IPickSettingListener.
 */
package com.milavan.wireless.sdk.uikit.pickerview.helper;

import android.app.Activity;

import com.milavan.wireless.sdk.uikit.pickerview.NOptionsPopupWindow;

import java.util.ArrayList;

public class PickSettingPopHelper extends NOptionPopHelper {

    private IPickSettingListener mPickSettingListener;
    private ArrayList<String> mOptions;
    /**
     * build overwrites mOptions and mWhat, so a helper reused for a second window reports the
     * latest values for both windows.
     */
    private int mWhat;

    public NOptionsPopupWindow build(int what, Activity context, ArrayList<String> options, int defaultIndex) {
        mOptions = options;
        mWhat = what;

        NOptionsPopupWindow pw = new NOptionsPopupWindow(context);
        pw.setWheelWinListener(this);
        pw.setPicker(mOptions);
        pw.setSelectOptions(defaultIndex);
        return pw;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        if (mPickSettingListener != null) {
            // Maps the first wheel position back to its string, e.g. options ["Low", "High"] with
            // position 1 reports (what, 1, "High").
            mPickSettingListener.onPickSettingSelect(mWhat, options1, mOptions.get(options1));
        }
    }

    public PickSettingPopHelper setPickSettingListener(IPickSettingListener pickSettingListener) {
        mPickSettingListener = pickSettingListener;
        return this;
    }

    public interface IPickSettingListener {
        void onPickSettingSelect(int what, int which, String option);
    }

}
