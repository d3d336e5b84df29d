/*
 * Callbacks a screen implements for the approval flow: progress display, errors, results of
 * sending and checking a code, kicking other sessions, user verification, and notices that the
 * phone is already bound.
 */
package com.milavan.cs.approve;

import com.milavan.cs.model.UserVerifyInfo;
import com.milavan.cs.mvp.ViewLayer;

public interface ApproveViewLayer extends ViewLayer {

	public void showProgress();

	public void hideProgress();

	public void onError(String msg);
	
	public void onCodeSendSuccess(String msg);
	
	public void onCodeVerifySuccess(String msg);
	
	public void onKickSuccess(String msg);

	public void onUserVerifySuccess(UserVerifyInfo userVerifyInfo);
	public void onUserVerifyFailed(String errorMsg);
	
	public void showVerifyUserUI();
	
	public void onPhoneHasBound(String msg);
	
	public void checkVerifyButtonState();
}
