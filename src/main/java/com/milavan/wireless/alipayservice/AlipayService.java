/*
 * Starts Alipay payment and authorization requests, each on a new background thread, because payV2
 * and authV2 return their result map only after finishing. The result map is wrapped in a
 * PayResult or AuthResult and passed to the callback's onSuccess. Any exception, including a null
 * params object, is reported as onError(-102, message). The callback runs on the worker thread,
 * not on the caller's thread. init does nothing.
 */
package com.milavan.wireless.alipayservice;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.alipayservice.bean.PayResult;
import com.milavan.wireless.hybridx.ecology.api.alipay.IAlipayService;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.PayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.util.Map;

public class AlipayService implements IAlipayService<PayResult, AuthResult> {

  @Override
  public void pay(final Activity activity, final PayParams payParams,
      final CallBack<PayResult> callBack) {
    Runnable payRunnable = new Runnable() {
      @Override
      public void run() {
        try {
          PayTask alipay = new PayTask(activity);
          // The second argument is passed through unchanged to the SDK call.
          Map<String, String> result = alipay.payV2(payParams.orderInfo, true);
          PayResult payResult = new PayResult(result);
          callBack.onSuccess(payResult);
        } catch (Exception e) {
          callBack.onError(-102, e.getMessage());
        }
      }
    };

    // A new thread is made for every call, so concurrent payments run in parallel and there is no
    // pooling.
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  @Override
  public void auth(final Activity activity, final AuthParams authParams,
      final CallBack<AuthResult> callBack) {
    Runnable authRunnable = new Runnable() {

      @Override
      public void run() {
        try {
          AuthTask authTask = new AuthTask(activity);
          Map<String, String> result = authTask.authV2(authParams.authInfo, true);
          // The extra true is passed to the AuthResult constructor as it stands.
          AuthResult authResult = new AuthResult(result, true);
          callBack.onSuccess(authResult);
        } catch (Exception e) {
          callBack.onError(-102, e.getMessage());
        }
      }
    };

    Thread authThread = new Thread(authRunnable);
    authThread.start();
  }

  @Override
  public void init(Context context) {

  }


}
