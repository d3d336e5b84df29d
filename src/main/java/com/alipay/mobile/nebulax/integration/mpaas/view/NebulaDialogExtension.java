/*
 * Supplies the dialogs the framework asks for and the rules for agreement links. The notice dialog
 * turns #key# markers in its message into agreement texts, makes those with permission and a URL
 * clickable, and forwards link clicks to the param's agreement listener. The prompt dialog is an
 * input dialog whose positive button passes on the typed text. hasPermission allows an agreement
 * URL when it matches a regex from a per-app config list or from a global config list, and
 * onAgreementClick opens the URL in another app.
 */
package com.alipay.mobile.nebulax.integration.mpaas.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.CreatePromptParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.dialog.PromptPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.antui.dialog.AUInputDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.nebula.provider.TaConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappproxy.plugin.auth.H5LinkMovementMethod;
import com.alipay.mobile.nebulaappproxy.view.H5OpenAuthClickableSpan;

import java.net.URLDecoder;

public class NebulaDialogExtension
    implements AgreementConfirmPoint, DialogPoint, PromptPoint {
    public static final String TAG = "NebulaDialogExtension";

    @Override
    public Dialog createDialog(Activity context, final CreateDialogParam param) {
        AUNoticeDialog dialog;
        // The rich path runs only when there is a message and a non-empty agreements map;
        // otherwise the message is shown as plain text.
        if (!TextUtils.isEmpty(param.getMessage()) && param.agreements != null && !param.agreements.isEmpty()
        ) {
            String message = param.getMessage();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // begin marks the first message character not yet copied into builder, and start is
            // the current candidate for an opening '#'.
            int begin = 0;
            int start = message.indexOf("#");
            int start2, end;
            // Scans for #key# pairs. With key a mapped to text "Terms", "Read #a# now" becomes
            // "Read Terms now". An unknown key or an empty "##" is left in place, and its closing
            // '#' is tried again as a new opening.
            while (start >= 0) {
                start2 = start + 1;
                end = message.indexOf("#", start2);
                // An opening '#' with no closing one ends the scan; the rest is copied unchanged
                // below.
                if (end < 0) {
                    break;
                }
                boolean isAgreement = true;
                if (start2 == end) {
                    isAgreement = false;
                } else {
                    String key = message.substring(start2, end);
                    CreateDialogParam.Agreement agreement = param.agreements.get(key);
                    if (agreement == null) {
                        isAgreement = false;
                    } else {
                        builder.append(message.substring(begin, start));

                        int s = builder.length();
                        builder.append(agreement.text);
                        int e = builder.length();
                        // Agreement text without permission or a URL is still shown, just not
                        // clickable.
                        if (agreement.hasPermission && !TextUtils.isEmpty(agreement.url)) {
                            builder.setSpan(new H5OpenAuthClickableSpan(agreement.url), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        begin = end + 1;
                        start = message.indexOf("#", begin);
                    }
                }

                if (!isAgreement) {
                    start = end;
                }
            }

            // Copies the tail after the last replaced marker, including any markers that stayed
            // unresolved.
            if (begin < message.length()) {
                builder.append(message.substring(begin));
            }

            H5LinkMovementMethod method = new H5LinkMovementMethod();
            method.setOnLinkClickListener(new H5LinkMovementMethod.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    // Null URLs are ignored; param.agreementListener is used without a check, so
                    // it must be set whenever agreements are given.
                    if (url != null) {
                        RVLogger.d(TAG, "onLinkClick " + " url=" + url);
                        param.agreementListener.onClick(url);
                    }
                }
            });

            dialog = new AUNoticeDialog(context, param.getTitle(), builder,
                param.getPositiveString(), param.getNegativeString(), param.cancelable);
            dialog.setMsgMovementMethod(method);
        } else {
            dialog = new AUNoticeDialog(context, param.getTitle(), param.getMessage(),
                param.getPositiveString(), param.getNegativeString(), param.cancelable);
        }

        dialog.setPositiveTextColor(param.positiveTextColor);
        dialog.setNegativeTextColor(param.negativeTextColor);
        final AUNoticeDialog finalDialog = dialog;
        // The positive button reports which=0 and the negative which=1; each listener on param is
        // optional.
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (param.positiveListener != null) {
                    param.positiveListener.onClick(finalDialog, 0);
                }
            }
        });

        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (param.negativeListener != null) {
                    param.negativeListener.onClick(finalDialog, 1);
                }
            }
        });

        // The cancel callback passes on the DialogInterface it receives.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (param.cancelListener != null) {
                    param.cancelListener.onCancel(dialog);
                }
            }
        });

        return dialog;
    }

    @Override
    public Dialog createDialog(Activity context, final CreatePromptParam param) {
        final AUInputDialog inputDialog = new AUInputDialog(context, param.getTitle(), param.getMessage(),
                param.getPositiveString(), param.getNegativeString(), param.cancelable);
        inputDialog.setPositiveTextColor(param.positiveTextColor);
        inputDialog.setNegativeTextColor(param.negativeTextColor);
        // The dialog is shown before the hint and listeners are set, so callers get back a dialog
        // that is already visible.
        inputDialog.show();
        inputDialog.getInputContent().setHint(param.getPlaceHolder());
        // In this dialog the negative button reports which=0.
        inputDialog.setNegativeListener(new AUInputDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (param.negativeListener != null) {
                    param.negativeListener.onClick(inputDialog, 0);
                }
            }
        });

        inputDialog.setPositiveListener(new AUInputDialog.OnClickPositiveListener() {
            @Override
            public void onClick(String content) {
                if (param.positiveListener != null) {
                    // The text is read from the input field itself rather than from the content
                    // argument of onClick.
                    param.positiveListener.onClick(inputDialog, inputDialog.getInputContent().getText().toString());
                }
            }
        });

        inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (param.cancelListener != null) {
                    // Passes the input dialog itself rather than the callback's own argument.
                    param.cancelListener.onCancel(inputDialog);
                }
            }
        });

        return inputDialog;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onAgreementClick(App app, String url) {
        RVLogger.d("onAgreementClick " + " check result is false, " + "appId=" + (app != null ? app.getAppId() : "") + " url=" + url);
        // Starts app 20000067 with a Bundle holding the URL and startMultApp=YES; the first
        // argument is the current app id, or null when app is null.
        Bundle params = new Bundle();
        params.putString("url", url);
        params.putString("startMultApp", "YES");
        H5Utils.startApp(app != null ? app.getAppId() : null, "20000067", params);
    }

    @Override
    public boolean hasPermission(App app, String url) {
        // The per-app list comes first, read from the TAAgreementUrlRegex config key, and only
        // when both the provider and the app are present.
        TaConfigProvider configProvider = H5Utils.getProvider(TaConfigProvider.class.getName());
        if (configProvider != null && app != null) {
            String taRegex = configProvider.getTinyAppConfig(app.getAppId(), "TAAgreementUrlRegex");

            if (taRegex != null) {
                JSONArray ja = JSONUtils.parseArray(taRegex);

                if (matchRegexList(url, ja)) {
                    return true;
                }
            }
        }

        // The global list "ta_agreementUrlRegex" is the fallback. Both lists are JSON arrays of
        // regex strings, and a match in either one grants permission.
        String agreementList = RVProxy.get(RVConfigService.class).getConfig("ta_agreementUrlRegex", null);
        if (agreementList != null) {
            JSONArray ja = JSONUtils.parseArray(agreementList);

            if (matchRegexList(url, ja)) {
                return true;
            }
        }

        RVLogger.d("hasPermission " + " check result is false, " + "url=" + url);
        return false;
    }

    /**
     * A null or empty array matches nothing.
     */
    private static boolean matchRegexList(String url, JSONArray ja) {
        if (ja == null) {
            return false;
        }

        if (ja.size() == 0) {
            return false;
        }

        return matchAnyRegex(url, ja);
    }

    /**
     * The URL is decoded once before matching, so "%2F" compares as "/". Non-string entries are
     * skipped, a pattern that throws is logged and skipped, and the first match stops the loop.
     */
    private static boolean matchAnyRegex(String url, JSONArray ja) {
        boolean isMatched = false;

        try {
            url = URLDecoder.decode(url);

            for (Object o : ja) {
                if (o != null && o instanceof String) {
                    String regex = (String) o;

                    try {
                        isMatched = PatternUtils.matchRegex(regex, url);

                        if (isMatched) {
                            break;
                        }
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        } catch (Throwable e) {
            // A decode failure is logged and the result stays false.
            RVLogger.e(TAG, e);
        }

        return isMatched;
    }
}
