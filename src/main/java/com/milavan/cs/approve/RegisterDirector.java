/*
 * Drives the take-order flow for a RegisterViewLayer. It registers the SDK user and sends the
 * screen to the city-not-open page when the server reports the city closed. Otherwise it starts
 * the SDK, whose login callback hides progress and then navigates home or shows an error.
 * hasRegist lets later calls on the same director skip registration.
 */
package com.milavan.cs.approve;

import com.milavan.cs.CsApp;
import com.milavan.cs.helper.Navigator;
import com.milavan.cs.model.SdkUser;
import com.milavan.cs.mvp.Director;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;

public class RegisterDirector implements Director{

	RegisterViewLayer viewLayer;
	RegisterExecutor registerExecutor = new RegisterExecutor();
	private boolean hasRegist = false;

	public RegisterDirector(RegisterViewLayer viewLayer) {
		this.viewLayer = viewLayer;
	}

	public void startTakeOrder() {
		viewLayer.showProgress();
		if (hasRegist) {
			CsApp.instance().initGuoGuoSDK(CsApp.instance().getSdkUser(), userListener);
		} else {
			//注册SDK用户及验证用户
			registerExecutor.registForSDK(new RegisterExecutor.SdkUserListener() {
				@Override
				public void onSuccess(SdkUser user) {
					viewLayer.hideProgress();
					//未开通城市
					if (user.getOpened()== null || !user.getOpened().equals("true")) {
						Navigator.navigateToCityNotOpen(viewLayer.getActivity(), user.getNot_open_announce());
					} else {
						hasRegist = true;
						//可以抢单
						CsApp.instance().initGuoGuoSDK(user, userListener);
					}
				}

				@Override
				public void onFailure(String msg) {
					viewLayer.hideProgress();
					viewLayer.onError(msg);
				}
			});
		}
	}
	
	LoginListener userListener = new LoginListener() {
		@Override
		public void onSuccess() {
			viewLayer.hideProgress();
			viewLayer.navigateToTakeOrder();
		}

		@Override
		public void onFailure(LoginError loginError) {
			//登录失败
			viewLayer.hideProgress();
			viewLayer.onError("抢单暂不可用，稍后重试");
		}
	};

	public void vrifyByHand() {
	}
}
