/*
 * Login contract: isLogin reports the state, and doLogin, doForceLogin and doLogout take an
 * Activity and report through an IHybridCallback.
 */
package com.milavan.one.hybrid.common.base;

import android.app.Activity;

public interface ILoginAdapter
      {
	boolean isLogin();

	void doLogin(Activity activity, IHybridCallback callback);

	void doForceLogin(Activity activity, IHybridCallback callback);

	void doLogout(Activity activity, IHybridCallback callback);


}
