package com.alibaba.ariver.app.api.point.dialog;

import android.app.Dialog;
import android.app.Activity;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point that builds dialogs for an app. */
public interface DialogPoint extends Extension {
    Dialog createDialog(Activity activity, CreateDialogParam param);
}
