/*
 * Lets a hybrid page under the "bgx" domain hide or force-show the soft keyboard for the page's
 * activity window, using the system InputMethodManager.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * 功能：键盘相关
 */
@HeDomain(name = "bgx")
public class BgxHxKeyboard extends CustomApi {

    @HeMethod
    public void hideKeyboard(IHybridContext context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The decor view's window token targets the whole window, so the keyboard is hidden
            // whichever view has focus.
            imm.hideSoftInputFromWindow(context.getActivity().getWindow().getDecorView().getWindowToken(), 0);
        } catch (Throwable e) {
            // Throwable is caught, so a missing activity or window is only logged; no result is
            // sent to the page in either method.
            e.printStackTrace();
        }
    }

    @HeMethod
    public void showKeyboard(IHybridContext context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is explicitly hidden.
            imm.showSoftInput(context.getActivity().getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
