/*
 * Runs face verification for the current user: requestAuth fetches a token through a workflow
 * chain, unwraps it, and on the UI thread starts RPSDK with this object as the completion
 * listener. When RPSDK reports an audit result, the helper refreshes user info through
 * LoginManager instead of calling the View callbacks itself. requestAuthWhenAlipayChangedIfEnable
 * shows a confirm dialog, and only when face verification is enabled for the account; its positive
 * button leads into requestAuth.
 */
package com.milavan.sdk.user.face;

import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.face.FaceAuthTokenRequest;
import com.milavan.sdk.user.api.face.FaceAuthTokenResponse;
import com.milavan.sdk.user.login.LoginManager;

import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class FaceAuthHelper implements FaceAuthContract.Helper, RPSDK.RPCompletedListener {
    private static final String TAG = FaceAuthHelper.class.getSimpleName();

    private final Context context;
    private final FaceAuthContract.View view;

    public FaceAuthHelper(Context context, FaceAuthContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestAuth() {
        // The token request runs first, then the wrapper's data is unwrapped, then its token is
        // taken; ui() runs the last step on the main thread, where RPSDK.start is called, and a
        // failure at any step goes to the default error listener.
        Work.make()
                .sub(new FaceAuthTokenRequest().startAction())
                .next(new Action<TopDataWrap<FaceAuthTokenResponse>, FaceAuthTokenResponse>() {
                    @Override
                    public FaceAuthTokenResponse call(TopDataWrap<FaceAuthTokenResponse> listTopDataWrap) {
                        return listTopDataWrap.data;
                    }
                })
                .next(new Action<FaceAuthTokenResponse, String>() {
                    @Override
                    public String call(FaceAuthTokenResponse response) {
                        return response.token;
                    }
                })
                .ui(new EndAction<String>() {
                    @Override
                    public void end(String s) {
                        RPSDK.start(s, context, FaceAuthHelper.this);
                    }
                })
                .onError(ApiHandler.defaultErrorListener())
                .flow();
    }

    @Override
    public void onAuditResult(RPSDK.AUDIT audit) {
        if (this.view == null) {
            Log.w(TAG, "FaceAuthContract.View view == null");
        }

        LoginManager.refreshUserInfo(null);
    }

    public void requestAuthWhenAlipayChangedIfEnable() {
        // The flag is read from the account service's current user info on every call, so the
        // dialog reflects the latest account state.
        boolean faceVerificationEnabled = CourierSDK.instance().accountService().userInfo().isFaceVerificationEnabled();

        if (faceVerificationEnabled) {
            new CNDialog.Builder(context)
                    .setMessage(R.string.cn_tip_face_auth_for_alipay_changed)
                    .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reuses the same token-and-start flow as a direct requestAuth call.
                            requestAuth();
                        }
                    })
                    .setNegativeButton(R.string.cn_face_auth_not_taking_order_now, null)
                    .create()
                    .show();
        }
    }
}
