/*
 * Coordinates the Alipay flows. Each public entry point records which flow is running, shows
 * progress and asks the model for a sign. The shared auth callback then branches on that flow. The
 * flow field and the last auth result are state shared across asynchronous callbacks, so starting
 * a new flow before the previous callbacks return changes what those callbacks do. Failures hide
 * the progress dialog and show an error. The static helpers build the dialogs for uncertified
 * accounts and for highlighted errors, and private methods handle a confirmed forced rebind.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.BindAlipayForceRequest;
import com.milavan.sdk.user.api.alipay.BindAlipayForceResponse;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.login.LogoutHelper;
import com.milavan.wireless.common.service.Action;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class BindAlipayPresenter implements BindAlipayContract.Presenter {

    private BindAlipayContract.Model model;
    private BindAlipayContract.View view;

    /**
     * Kept from the last successful auth so the force-bind dialog can resend its auth code after a
     * bind fails.
     */
    private AlipayAuthResult alipayAuthResult;

    private static final int FLOW_BIND = 1;
    private static final int FLOW_UNBIND = 2;
    private static final int FLOW_CHANGE_PHONE = 3;
    private static final int FLOW_AUTH_ONLY = 4;

    /**
     * Chooses what onAuthSuccess does next; changeMobile, authOnly, bindAlipay and unbindAlipay
     * set it, and it defaults to binding.
     */
    private int flow = FLOW_BIND;

    /**
     * Wires both directions: the view and the model each receive this presenter, and the model is
     * created here rather than passed in.
     */
    public BindAlipayPresenter(BindAlipayContract.View bindAlipayView) {
        this.view = bindAlipayView;

        model = new BindAlipayModel();

        bindAlipayView.setPresenter(this);
        model.setPresenter(this);
    }

    @Override public void start() {
    }

    @Override
    public void changeMobile() {
        // All four entry points share the same sign-then-auth path and differ only in the flow
        // value set before loadSign.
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
    public void onSignSuccess(String sign) {
        // The sign text becomes the auth info for the Alipay SDK call; progress stays visible
        // until a later callback hides it.
        model.requestAuth(view.provideActivity(), sign);
    }

    @Override
    public void onSignFailed(String error) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(error);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult authResult) {
        // Stored before branching so a later forced bind can reuse this auth code.
        this.alipayAuthResult = authResult;
        if (flow == FLOW_BIND) {
            model.requestBind(authResult);
        } else if (flow == FLOW_UNBIND) {
            model.requestUnbind(authResult);
        } else if (flow == FLOW_CHANGE_PHONE) {
            model.checkChangePhone(authResult);
        } else {
            view.setProgressDialogVisibility(false);
        }
        // Runs for every flow, after the follow-up request has been started.
        view.onAuthSuccess(authResult);
    }

    @Override
    public void onAuthFailed(String error) {
        view.onRequestError(error);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onBoundSuccess(final UserInfoModel userInfo) {
        // The bound account is shown and progress hidden once the user info refresh finishes,
        // whether or not the refresh succeeds.
        LoginManager.refreshUserInfo(new Action<Boolean>() {
            @Override
            public void onAction(Boolean entity) {
                view.onBoundSuccess(userInfo.alipayAccount);
                view.setProgressDialogVisibility(false);
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                view.onBoundSuccess(userInfo.alipayAccount);
                view.setProgressDialogVisibility(false);
            }
        });
    }

    @Override
    public void onBoundFailed(HighLightError error) {
        view.setProgressDialogVisibility(false);
        // The view gets the first chance to handle the error. Only when it returns false does the
        // presenter pick a dialog: a certification prompt, a force-bind offer, or a confirm dialog
        // that logs the user out.
        if (!view.onBoundFailed(error)) {
            if (error.isUnCertified()) {
                handleUnCertified(view.provideActivity(), error);
            } else if (error.isAlipayHasBound()) {
                // 支付宝已绑定，点击继续弹窗提示是否强制提交
                new CNDialog.Builder(view.provideActivity())
                        .setMessage(error.getHighLightHTMLText())
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton(R.string.bind_alipay_force_change_another, null)
                        .setPositiveButton(R.string.bind_alipay_force_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the stored auth result; alertBindForce then asks for a
                                // second confirmation before sending the forced request.
                                alertBindForce(alipayAuthResult);
                            }
                        })
                        .create().show();
            } else {
                handleHighLightError(view.provideActivity(), error);
            }
        }
    }

    @Override
    public void onUnboundSuccess() {
        // The refresh has no callback, so the unbound state is shown without waiting for it.
        LoginManager.refreshUserInfo(null);
        view.onAlipayNoBound();
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onUnboundFailed(String error) {
        view.onRequestError(error);
        view.setProgressDialogVisibility(false);
    }

    @Override
    public void onPhoneCheckSuccess(final String resultAuthCode) {
        view.setProgressDialogVisibility(false);
        // Opens the mobile_bind route in change mode and passes the auth result code both as a
        // parameter and as an extra.
        new CommonRouter.Builder()
                .addKey("mobile_bind")
                .addParameters("mobile_change", "YES")
                .addParameters("auth_result_code", resultAuthCode)
                .addExtras("mobile_change", true)
                .addExtras("auth_result_code", resultAuthCode)
                .build().launch();
    }

    @Override
    public void onPhoneCheckFailed(String error) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(error);
    }

    /**
     * Shows the error text with a button that opens the certification page in Alipay; cancel only
     * closes the dialog.
     */
    public static void handleUnCertified(final Activity activity, HighLightError error) {
        new CNDialog.Builder(activity)
            .setMessage(error.getHighLightHTMLText())
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.account_go_to_alipay_certified,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alipayCertified(activity);
                    }
                })
            .setNegativeButton(R.string.cn_cancel, null)
            .create().show();
    }

    /**
     * The only button logs the user out, so confirming any error that reaches this dialog ends the
     * session.
     */
    public static void handleHighLightError(final Activity activity, HighLightError error) {
        new CNDialog.Builder(activity)
            .setMessage(error.getHighLightHTMLText())
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.cn_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogoutHelper.logout(activity, null);
                    }
                })
            .create().show();
    }

    /**
     * If starting the activity throws, for example when no installed app handles the link, a
     * dialog with the download-Alipay message appears instead.
     */
    public static void alipayCertified(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" +
                "https%3a%2f%2fcustweb.alipay.com%2fcertify%2fpersonal%2fbgx_ty"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            new CNDialog.Builder(activity)
                .setMessage(R.string.account_download_alipay)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(R.string.cn_confirm, null)
                .create().show();
        }
    }

    private void alertBindForce(final AlipayAuthResult alipayAuthResult) {
        new CNDialog.Builder(view.provideActivity())
                .setMessage(R.string.bind_alipay_force_message)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.cn_cancel, null)
                .setPositiveButton(R.string.bind_alipay_force_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindAlipayForce(alipayAuthResult);
                    }
                })
                .create().show();
    }

    private void bindAlipayForce(AlipayAuthResult authResult) {
        // Does nothing when no auth result has been stored, so the confirm button then has no
        // effect.
        if (authResult != null) {
            view.setProgressDialogVisibility(true);
            Work.make().sub(new BindAlipayForceRequest(authResult.getAuthCode())
                    .startAction())
                    .ui(new EndAction<TopDataWrap<BindAlipayForceResponse>>() {

                        @Override
                        public void end(TopDataWrap<BindAlipayForceResponse> input) {
                            // Results go back through onBoundSuccess and onBoundFailed, so a
                            // forced bind that fails again can show the same dialogs, including
                            // another force offer.
                            if (input.data.biz_success) {
                                onBoundSuccess(input.data.biz_data);
                            } else {
                                onBoundFailed(input.data.courier_error_dto);
                            }
                        }
                    })
                    .onError(new ErrorListener() {
                        @Override
                        public void onError(Throwable e) {
                            String errorMsg = ApiHandler.createExceptionHandler(false).handleException(e).getErrorMsg();
                            onBoundFailed(new HighLightError(errorMsg));
                        }
                    })
                    .flow();
        }
    }
    
}
