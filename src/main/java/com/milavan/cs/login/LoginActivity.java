/*
 * Screen that starts login as soon as it is created. On success it opens home and then closes; on
 * failure it just closes. In both cases it finishes after the callback. Resuming only writes a log
 * line.
 */
package com.milavan.cs.login;

import android.os.Bundle;
import android.util.Log;

import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.home.HomeHelper;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.common.service.account.IAccountService;

public class LoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginManager.doLogin(this, new IAccountService.LoginCallback() {
			@Override
			public void onSuccess() {
				HomeHelper.jumpToHome(LoginActivity.this);
				LoginActivity.this.finish();
			}

			@Override
			public void onFail(String errorCode, String errorMsg) {
				LoginActivity.this.finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("loginTask","LoginActivity resume");
	}
}
