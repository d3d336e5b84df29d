package com.alibaba.ariver.app.api.point.dialog;

import android.content.DialogInterface;

/** Stand-in for the mini-app container's prompt request: texts, placeholder, colours and listeners. */
public class CreatePromptParam {
    /** Hears the confirmed text of a prompt. */
    public interface OnPromptClickListener {
        void onClick(DialogInterface dialog, String content);
    }

    private final String title;
    private final String message;
    private final String positiveString;
    private final String negativeString;
    private final String placeHolder;
    public String positiveTextColor;
    public String negativeTextColor;
    public boolean cancelable = true;
    public OnPromptClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;

    public CreatePromptParam(String title, String message, String positiveString, String negativeString, String placeHolder) {
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        this.placeHolder = placeHolder;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveString() {
        return positiveString;
    }

    public String getNegativeString() {
        return negativeString;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }
}
