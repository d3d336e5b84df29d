/*
 * Back-end contract for the approval steps: every call takes the user's account id and reports
 * through a listener instead of returning a value. Code verification has a separate
 * phone-already-bound outcome, and user verification delivers a UserVerifyInfo on success.
 */
package com.milavan.cs.approve;

import com.milavan.cs.model.UserVerifyInfo;

public interface ApproveExecutor {
    void sendVerifyCode(long userId, String phoneNum, ApproveListener listener);

    void verifyCode(long userId, String code,String cpCode,String partnerCode, VerifyCodeListener listener);

    void kickOtherUser(long userId, ApproveListener listener);

    void verifyUser(long userId, VerifyListener listener);

    /**
     * Shared by code sending and kicking another user; the success string carries whatever that
     * call reports.
     */
    interface ApproveListener {

        void onSuccess(String auth);

        void onFailure(String msg);
    }

    interface VerifyCodeListener {
        void onSuccess(String msg);

        void onPhoneBound(String desc);

        void onFailure(String msg);
    }

    interface VerifyListener {
        void onSuccess(UserVerifyInfo user);

        void onFailure(String msg);
    }

}
