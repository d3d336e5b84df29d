/*
 * Approval steps the screen asks of its director: send a code, check the code, optionally kick
 * another user, then verify the user.
 */
package com.milavan.cs.approve;

import com.milavan.cs.mvp.Director;

public interface ApproveDirector extends Director {
    void sendVerifyCode(String phoneNum);

    void verifyCode(String phoneNum, String code,String cpCode,String partnerCode);

    void kickOtherUser();

    void verifyUser();
}
