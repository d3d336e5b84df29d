/*
 * Shows toasts and alert dialogs requested by Weex pages. Both methods take a URL-encoded JSON
 * string, decode it as UTF-8 and read named keys with optX defaults, so a malformed string is
 * logged and the defaults are used instead. toast reuses one Toast per module instance. alert
 * builds a CNDialog on the SDK's top activity, answers the JS callback with a CNModal naming the
 * pressed button, and passes the dialog to tracking, which keeps it in mDialog until it is
 * dismissed.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNModal;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.component.ui.CNDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class CNWXModalModule extends WXModule {

  public static final String TAG = "CNWXModalModule";

  public final static String MESSAGE = "message";
  public final static String TITLE = "title";
  public final static String IMAGE = "image";
  public final static String CONFIRM = "confirm";
  public final static String CANCEL = "cancel";
  public final static String CANCELABLE = "cancelable";
  public final static String DATA = "data";
  public final static String RESULT = "result";
  public final static String DURATION = "duration";
  /**
   * Used when the JSON has no duration key. Any value above 3 selects LENGTH_LONG.
   */
  public static  final int DEFAULT_DURATION = 4; //s

  /**
   * Created on the first successful call only. Later calls change its text and duration and show
   * the same instance again.
   */
  private Toast toast;

  private CNDialog mDialog;

  @JSMethod
  public void toast(String params) {
    String message = "";
    int  duration = 0; //按秒算的
    if(!TextUtils.isEmpty(params)){
      try {
        String decodeParams = URLDecoder.decode(params, "utf-8");
        JSONObject jsonObject = new JSONObject(decodeParams);
        message = jsonObject.optString(MESSAGE);
        // Examples: {"message":"hi"} gives 4, which selects LENGTH_LONG.
        // {"message":"hi","duration":2} selects LENGTH_SHORT.
        duration = jsonObject.optInt(DURATION,DEFAULT_DURATION);
      } catch (Exception e) {
        WXLogUtils.e(TAG + " alert param parse error ", e);
      }
    }

    // An empty params string, a parse failure or a missing message all end here without showing
    // anything.
    if(TextUtils.isEmpty(message)){
      WXLogUtils.e(TAG + " toast param parse is null ");
      return ;
    }

    //超过 3 秒使用长时长显示
    int DURATION_MILLISECOND = duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    Context context = mWXSDKInstance.getContext();
    // The Toast is built from the application context, and only when no Toast exists yet.
    if (toast == null && context != null && context.getApplicationContext()!= null){
      toast = Toast.makeText(context.getApplicationContext(), message ,DURATION_MILLISECOND);
    }

    if (toast == null) {
      return;
    }

    toast.setDuration(DURATION_MILLISECOND);
    toast.setText(message);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  // params 为 URL 编码的 JSON，可含 message、confirm、cancel、image、title、cancelable
  @JSMethod
  public void alert(String params, final JSCallback callback) {
    final CNWXResponse response = new CNWXResponse();
    // A non-Activity context ends the call without invoking the callback.
    if (!(mWXSDKInstance.getContext() instanceof Activity)) {
      WXLogUtils.e("CNWXModalModule when call alert mWXSDKInstance.getContext() must instanceof Activity");
      return;
    }
    String message = "";
    // These literal defaults survive only when params is empty. Once the JSON parses, optString
    // returns "" for a missing key, and that button is then left out.
    String confirmMsg = CONFIRM;
    String cancelMsg = CANCEL;
    String image = "";
    String title = "";
    boolean cancelable = true;
    if (!TextUtils.isEmpty(params)) {
      try {
        String decodeParams = URLDecoder.decode(params, "utf-8");
        JSONObject jsonObject = new JSONObject(decodeParams);
        message = jsonObject.optString(MESSAGE);
        confirmMsg = jsonObject.optString(CONFIRM);
        cancelMsg = jsonObject.optString(CANCEL);
        image = jsonObject.optString(IMAGE);
        title = jsonObject.optString(TITLE);
        if (jsonObject.has(CANCELABLE)) {
          cancelable = jsonObject.optBoolean(CANCELABLE);
        }
      } catch (Exception e) {
        WXLogUtils.e(TAG + " alert param parse error ", e);
      }
    }
    if (TextUtils.isEmpty(message)) {
      message = "";
    }

    // Prefers the SDK's current top activity and falls back to the page's own context when that is
    // null.
    CNDialog.Builder builder = new CNDialog.Builder(getTopActivity() == null ? mWXSDKInstance.getContext() : getTopActivity());
    builder.setTitle(title);
    builder.setTitle(title);
    builder.setMessage(message);
    // Cancel-only case: the cancel text goes on the positive button but still reports CANCEL. For
    // example, {"cancel":"Close"} shows one "Close" button whose result is cancel.
    if (!TextUtils.isEmpty(cancelMsg) && TextUtils.isEmpty(confirmMsg)) {
      builder.setPositiveButton(cancelMsg, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          if (callback != null) {
            // All buttons share one response object, and each click fills it just before invoking
            // the callback. A null callback makes a click do nothing beyond closing the dialog.
            response.success = true;
            response.data = new CNModal(CANCEL);
            callback.invoke(WeexManager.getResponseMap(response));
          }
        }
      });
    } else {
      if (!TextUtils.isEmpty(confirmMsg)) {
        builder.setPositiveButton(confirmMsg, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
              response.success = true;
              response.data = new CNModal(CONFIRM);
              callback.invoke(WeexManager.getResponseMap(response));
            }
          }
        });
      }
      if (!TextUtils.isEmpty(cancelMsg)) {
        builder.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (callback != null) {
              response.success = true;
              response.data = new CNModal(CANCEL);
              callback.invoke(WeexManager.getResponseMap(response));
            }
          }
        });
      }
    }
    // cancelable changes only when the key is present. Touches outside the dialog are always
    // ignored.
    builder.setCancelable(cancelable);
    builder.setCanceledOnTouchOutside(false);
    final CNDialog dialog = builder.create();
    dialog.show();
    tracking(dialog);
  }


  /**
   * Keeps the shown dialog in mDialog and clears it on dismiss. Setting this listener replaces any
   * dismiss listener already on that dialog.
   */
  private void tracking(CNDialog dialog) {
    mDialog = dialog;
    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        mDialog = null;
      }
    });
  }


  private Activity getTopActivity() {
    // May return null, and alert checks for that before building the dialog.
    return CourierSDK.instance().getCurrentTopActivity();
  }
}
