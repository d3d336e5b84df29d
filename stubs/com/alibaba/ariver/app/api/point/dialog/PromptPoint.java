package com.alibaba.ariver.app.api.point.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container's extension point that builds prompt (text input) dialogs. */
public interface PromptPoint extends Extension {
    Dialog createDialog(Activity activity, CreatePromptParam param);
}
