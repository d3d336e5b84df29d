package com.alibaba.ariver.app.api.point.dialog;

import android.content.DialogInterface;

/** Stand-in for the mini-app container's dialog request: texts, alignment, colours and listeners. */
public class CreateDialogParam {
    private final String title;
    private final String message;
    private final String positiveString;
    private final String negativeString;
    private final String align;
    public String positiveTextColor;
    public String negativeTextColor;
    public String cancelColor;
    public boolean cancelable = true;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;

    public CreateDialogParam(String title, String message, String positiveString, String negativeString, String align) {
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        this.align = align;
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

    public String getAlign() {
        return align;
    }

    /** An agreement named in the message as "#key#": its text, link and whether the link may open. */
    public static class Agreement {
        public String text;
        public String url;
        public boolean hasPermission;
    }

    /** Hears a tap on an agreement link. */
    public interface OnAgreementClickListener {
        void onClick(String url);
    }

    public java.util.Map<String, Agreement> agreements;
    public OnAgreementClickListener agreementListener;
}
