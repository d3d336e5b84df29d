/*
 * Base dialog fragment that reads an optional request code from its arguments during creation and
 * forwards dismiss events to a listener the caller sets. Its show and hide wrappers print
 * exceptions instead of throwing them. Callers put the request code in the arguments bundle under
 * KEY_REQUEST_CODE before the fragment is created. getRequestCode then returns that value, or 0
 * when the key was absent. closeSoftInput is a helper subclasses can call to hide the keyboard
 * from the fragment's view.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

@Deprecated
public class BaseDialogFragment extends DialogFragment {
    /**
     * Argument key for the request code; parseArguments looks up the same string literal.
     */
    public static final String KEY_REQUEST_CODE = "key_request_code";
    private OnDismissListener mOnDismissListener;
    private int requestCode;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs after super.onCreate, so getRequestCode holds the argument value from creation
        // onward. Subclasses may override parseArguments to read more arguments.
        parseArguments();
    }

    protected void parseArguments() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.containsKey("key_request_code")) {
                setRequestCode(arguments.getInt("key_request_code"));
            }
        }
    }

    public void setRequestCode(int i) {
        this.requestCode = i;
    }

    public int getRequestCode() {
        return this.requestCode;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    @Override // android.support.v4.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The listener is optional and is called only after the framework's own dismiss handling.
        if (this.mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialogInterface);
        }
    }

    @Override // android.support.v4.app.DialogFragment
    public int show(FragmentTransaction fragmentTransaction, String str) {
        int i;
        // If super.show throws, the failure is printed and -1 is returned in place of the back
        // stack entry id.
        try {
            i = super.show(fragmentTransaction, str);
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }
        return i;
    }

    @Override // android.support.v4.app.DialogFragment
    public void show(FragmentManager fragmentManager, String str) {
        try {
            // Skip showing when the fragment manager is already destroyed (isDestroyed needs API 17+)
            if (Integer.valueOf(Build.VERSION.SDK).intValue() <= 16 || !fragmentManager.isDestroyed()) {
                super.show(fragmentManager, str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideDialog() {
        try {
            // Allows dismissing after state has been saved, and any exception is printed rather
            // than propagated.
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeSoftInput() {
        if (getContext() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            View view = getView();
            if (view == null) {
                return;
            }
            // Prefers the focused descendant's window token and falls back to the fragment's root
            // view when nothing has focus.
            View viewFindFocus = view.findFocus();
            if (viewFindFocus != null) {
                view = viewFindFocus;
            }
            if (view != null && view.getWindowToken() != null) {
                // A keyboard the user opened explicitly stays up.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
