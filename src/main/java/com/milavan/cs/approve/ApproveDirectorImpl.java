/*
 * Validates the input from the approval screen, calls the executor with the current user's account
 * id, and turns each executor callback into a view call. Callbacks from send-code and verify-code
 * reach the view only while isActivityRunning() is true, so replies that arrive after the screen
 * closes are dropped. The kickOtherUser and verifyUser callbacks skip that check. The user is read
 * once, when this director is created.
 */
package com.milavan.cs.approve;

import com.milavan.cs.CsApp;
import com.milavan.cs.helper.AppMessenger;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserVerifyInfo;

public class ApproveDirectorImpl implements ApproveDirector {
    private ApproveViewLayer approveViewLayer;
    private ApproveExecutor approveExecutor;
    private User user = CsApp.instance().getUser_2();

    public ApproveDirectorImpl(ApproveViewLayer approveViewLayer) {
        this.approveViewLayer = approveViewLayer;
        // The executor is built here rather than passed in, so each director owns its own
        // ApproveExecutorImpl.
        approveExecutor = new ApproveExecutorImpl();
    }

    @Override
    public void sendVerifyCode(final String mobile) {
        // A bad number never reaches the executor and shows no progress dialog.
        if (verifyPhoneNumber(mobile)) {
            approveViewLayer.showProgress();
            approveExecutor.sendVerifyCode(user.getAccount_id(), mobile, new ApproveExecutor.ApproveListener() {
                @Override
                public void onSuccess(String auth) {
                    // The guard keeps a late reply from hiding progress or showing success on a
                    // finished activity.
                    if (approveViewLayer.isActivityRunning()) {
                        approveViewLayer.hideProgress();
                        approveViewLayer.onCodeSendSuccess("获取验证码成功");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (approveViewLayer.isActivityRunning()) {
                        approveViewLayer.hideProgress();
                        approveViewLayer.onError(msg);
                    }
                }
            });
        } else {
            approveViewLayer.onError("手机号码有误");
        }
    }

    private boolean verifyPhoneNumber(String phoneNum) {
        // matches() must cover the whole string: 11 digits starting with 1. For example,
        // 13800000000 passes, while 1380000000 (10 digits) and 23800000000 fail.
        return phoneNum.matches("^1[0-9]{10}");
    }

    @Override
    public void verifyCode(String phone, String code,String cpCode,String partnerCode) {
        if (!verifyPhoneNumber(phone)) {
            approveViewLayer.onError("手机号码有误");
        } else if (code.length() < 4) {
            approveViewLayer.onError("验证码有误");
        } else {
            approveViewLayer.showProgress();
            // The phone number is not passed on here; only the account id, the code and the two
            // company codes are.
            approveExecutor.verifyCode(user.getAccount_id(), code, cpCode, partnerCode, new ApproveExecutor.VerifyCodeListener() {
                @Override
                public void onSuccess(String msg) {
                    if (approveViewLayer.isActivityRunning()) {
                        approveViewLayer.hideProgress();
                        approveViewLayer.onCodeVerifySuccess(msg);
                    }
                }

                @Override
                public void onPhoneBound(String desc) {
                    // The phone-bound outcome is reported separately so the view can offer to kick
                    // out the other user.
                    if (approveViewLayer.isActivityRunning()) {
                        approveViewLayer.hideProgress();
                        approveViewLayer.onPhoneHasBound(desc);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (approveViewLayer.isActivityRunning()) {
                        approveViewLayer.hideProgress();
                        approveViewLayer.onError(msg);
                    }
                }
            });
        }
    }

    @Override
    public void kickOtherUser() {
        approveViewLayer.showProgress();
        approveExecutor.kickOtherUser(user.getAccount_id(), new ApproveExecutor.ApproveListener() {
            @Override
            public void onSuccess(String msg) {
                approveViewLayer.hideProgress();
                approveViewLayer.onKickSuccess(msg);
            }

            @Override
            public void onFailure(String msg) {
                approveViewLayer.hideProgress();
                approveViewLayer.onError(msg);
            }
        });
    }

    @Override
    public void verifyUser() {
        // The verify UI appears at once with no progress dialog; the result then moves the screen
        // to registration.
        approveViewLayer.showVerifyUserUI();
        approveExecutor.verifyUser(user.getAccount_id(), new ApproveExecutor.VerifyListener() {
            @Override
            public void onSuccess(UserVerifyInfo user) {
                approveViewLayer.onUserVerifySuccess(user);
                // The bind time is recorded only after a successful verification, once the view
                // has been told.
                AppMessenger.keepPhoneBindTime();
            }

            @Override
            public void onFailure(String msg) {
                approveViewLayer.onUserVerifyFailed(msg);
            }
        });
    }
}
