/*
 * Drives the Alipay flows between view and model. Each public entry point records which flow it is
 * in, shows progress and asks the model for a sign. The sign goes to Alipay authorization, and on
 * success the recorded flow decides whether a bind request, an unbind request or nothing follows.
 * Results and errors pass to the view, which also hides progress, and static helpers show error
 * dialogs or open Alipay's certification page.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.login.R;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.ui.CustomDialog;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {
    private BindAlipayContract.Model model;
    private BindAlipayContract.View view;

    /**
     * Flow codes stored in flow; onAuthSuccess reads them, so only bind and unbind lead to a
     * server request.
     */
    private static final int FLOW_BIND = 1;
    private static final int FLOW_UNBIND = 2;
    private static final int FLOW_CHANGE_PHONE = 3;
    private static final int FLOW_AUTH_ONLY = 4;

    /**
     * Each entry point overwrites this field, so starting a second flow before the first finishes
     * changes what the first authorization leads to.
     */
    private int flow = FLOW_BIND;

    private String session = null;
    /**
     * Wires both sides in the constructor, so the view and the model hold this presenter as soon
     * as it returns.
     */
    public BindAlipayPresenter(BindAlipayContract.View view, String session) {
        this.view = view;
        this.model = new BindAlipayModel();
        this.session = session;
        view.setPresenter(this);
        model.setPresenter(this);
    }

    @Override
    public void bindAlipay() {
        flow = FLOW_BIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void unbindAlipay() {
        flow = FLOW_UNBIND;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void changeMobile() {
        flow = FLOW_CHANGE_PHONE;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void authOnly() {
        flow = FLOW_AUTH_ONLY;
        view.setProgressDialogVisibility(true);
        model.loadSign();
    }

    @Override
    public void onSignSuccess(String response) {
        // The Alipay SDK needs the view's activity; the progress dialog stays up through
        // authorization.
        model.requestAuth(view.provideActivity(), response);
    }

    @Override
    public void onSignFailed(String reason) {
        view.setProgressDialogVisibility(false);
        // Scene values passed to onRequestError in this class are 2 for a sign failure, 1 for an
        // auth failure, 5 for a cancel and 3 for an unbind failure.
        view.onRequestError(2, reason);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult response) {
        // Change-phone and auth-only have no server step, so progress is hidden here; in every
        // flow the view still receives the authorization result, after any bind or unbind request
        // has been started.
        if (flow == FLOW_BIND) {
            model.requestBind(response);
        } else if (flow == FLOW_UNBIND) {
            model.requestUnbind(response);
        } else {
            view.setProgressDialogVisibility(false);
        }

        view.onAuthSuccess(response);
    }

    @Override
    public void onAuthFailed(String reason) {
        view.onRequestError(1, reason);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onAuthCancel(String reason) {
        view.onRequestError(5, reason);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundSuccess(UserInfoDO response) {
        view.onBoundSuccess(response);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundFailed(HighLightError error) {
        // Progress is hidden before the view sees the error; if the view does not consume it, a
        // not-certified error gets the dialog that offers certification and any other error gets a
        // plain message dialog.
        view.setProgressDialogVisibility(false);
        boolean consumed = view.onBoundFailed(error);
        if (!consumed) {
            if (error.isUnCertified()) {
                handleUnCertified(view.provideActivity(), error);
            } else {
                handleHighLightError(view.provideActivity(), error);
            }
        }
    }

    @Override
    public void onUnboundSuccess() {
        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onUnboundFailed(String reason) {
        view.onRequestError(3, reason);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public String getSession() {
        return this.session;
    }

    /**
     * Static so the activity and other callers can reuse it with only an Activity; the positive
     * button opens Alipay certification, and cancel only closes the dialog.
     */
    public static void handleUnCertified(final Activity activity, HighLightError error) {
        new CustomDialog.Builder(activity)
                .setMessage(error.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.account_go_to_alipay_certified, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BindAlipayPresenter.alipayCertified(activity);
                    }
                })
                .setNegativeButton(R.string.cn_cancel, null)
                .create()
                .show();
    }

    public static void handleHighLightError(final Activity activity, HighLightError error) {
        new CustomDialog.Builder(activity)
                .setMessage(error.getHighLightHTMLText())
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, null)
                .create()
                .show();
    }

    /**
     * Launches Alipay through its URI scheme; if starting it throws, for example
     * ActivityNotFoundException when no app handles the URI, a dialog with the download message is
     * shown instead.
     */
    public static void alipayCertified(final Activity activity) {
        try {
            Intent intent = new Intent();
            String url = "alipays://platformapi/startapp?appId"
                    + "=20000067&url=https%3a%2f%2fcustweb.alipay.com%2fcertify%2fpersonal%2fbgx_ty";
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new CustomDialog.Builder(activity)
                    .setMessage(R.string.account_download_alipay)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.cn_confirm, null)
                    .create()
                    .show();
        }
    }
}
