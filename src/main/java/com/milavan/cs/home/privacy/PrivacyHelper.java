package com.milavan.cs.home.privacy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.octopussdk.uikit.floatlayer.DialogModel;
import com.milavan.octopussdk.uikit.floatlayer.FloatDialog;
import com.milavan.octopussdk.uikit.floatlayer.OnDialogClickListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.user.login.LogoutHelper;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks whether the signed-in user has accepted the latest privacy policy and, if not, shows a
 * dialog to sign it or log out. checkPrivacy sends the check request with the session id; a
 * bindLatest value of "false" leads to showDialog. The dialog's right button calls bindPrivacy,
 * which sends the policy version and hides the dialog only on success. The context must be an
 * AppCompatActivity for anything to appear.
 */
public class PrivacyHelper {

  private static final String CHECK_PRIVACY = "mtop.milavan.cboss.cnaccount.privacy.check.bind.latest";
  private static final String BIND_PRIVACY = "mtop.milavan.cboss.cnaccount.privacy.create.bind";

  /**
   * Limits each helper instance to one check. It is incremented before the request, so a failed
   * request is never retried through the same instance.
   */
  private int checkTimes = 0;

  public void checkPrivacy(final Context context) {
    if(context == null) {
      return;
    }
    if(checkTimes >= 1) {
      return;
    }
    checkTimes += 1;
    Map<String, String> parameters = new HashMap<>();
    parameters.put("lang", "zh");
    IAccountService service = CourierSDK.instance().accountService();
    if (service != null) {
      // The session id is added only when the account service, the session and a non-empty id all
      // exist; otherwise the request is sent without it.
      Session session = service.session("type_session_person");
      if (session != null) {
        String sessioinId = session.getSession();
        if (!TextUtils.isEmpty(sessioinId)) {
          parameters.put("sessionId", sessioinId);
        }
      }
    }

    CNMtopRequest.Builder requestBuilder = new CNMtopRequest.Builder();
    requestBuilder.setApi(CHECK_PRIVACY).setVersion("1.0").setDataParam(parameters);
    CNMtopRequest request = requestBuilder.build();
    CNMtopNetwork network = new CNMtopNetwork();
    network.requestData(request, PrivacyResponse.class, new ICNNetWorkResultListener<PrivacyResponse>() {
      @Override
      public void onSuccess(PrivacyResponse response) {
        PrivacyResponse.Privacy privacy = response.getData();
        // A response with no data, at either nesting level, does nothing.
        if(privacy == null) {
          return;
        }
        // Only the exact string "false" shows the dialog; "true" or any other value shows nothing.
        if(privacy.bindLatest.equals("false")) { //如果没有签约最新的协议，则弹出弹窗
          showDialog(context, privacy);
        }
      }

      @Override
      public void onFail(String errorCode, String errorMsg, String responseMsg) {

      }
    });
  }

  private void showDialog(final Context context, final PrivacyResponse.Privacy privacy) {
    // Any other context type silently shows nothing.
    if(context instanceof AppCompatActivity) {
      DialogModel dialogModel = new DialogModel();
      dialogModel.title = "温馨提示";

      // The clickable span below uses the fixed offsets 191 to 195 (end exclusive) into this text,
      // so any edit to the wording means recomputing those offsets.
      SpannableString content = new SpannableString("感谢您信任并使用菜鸟包裹侠！\n我们依据最新法律要求，更新了隐私权政策，特地向您推送本提示。\n我们一直采取行业领先的安全防护措施来保护您的信息安全。我们会根据您使用服务的具体功能需要收集使用信息（可能涉及账户、交易、设备等相关信息）。我们不会向任何第三方提供您的信息，除非得到您的授权。若我们将信息用于您未授权用途或目的，我们会再次征求您的同意。\n您可以阅读我们完整的《隐私权政策》（点击链接）了解我们的承诺");

      // 为“点击链接”四个字设置可点击样式
      content.setSpan(new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // Tapping the link opens the latest policy URL through the router.
          CommonRouter.getInstance().launch(privacy.latestPrivacy.url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // Styles the link blue and underlined.
          ds.setColor(Color.parseColor("#136AFF"));
          ds.setUnderlineText(true);
        }
      }, 191,
          195,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      dialogModel.contentBuilder = content;
      dialogModel.left_icon_name = "不同意并退出";
      dialogModel.right_icon_name = "同意并签署";
      dialogModel.right_forward_url = privacy.latestPrivacy.url;
      FloatDialog.showDialog((AppCompatActivity)context, dialogModel, new OnDialogClickListener() {
        @Override
        public void onLeftClick() {
          // Declining hides the dialog and then logs the user out.
          FloatDialog.hide((AppCompatActivity)context);
          LogoutHelper.logout(context, null);

        }

        @Override
        public void onRightClick() {
          // Agreeing leaves the dialog open until the bind request succeeds.
          bindPrivacy(context, privacy);
        }
      });
    }
  }

  private void bindPrivacy(final Context context,
                           final PrivacyResponse.Privacy privacy) {
    if(context == null) {
      return;
    }
    Map<String, String> parameters = new HashMap<>();

    IAccountService service = CourierSDK.instance().accountService();
    if (service != null) {
      Session session = service.session("type_session_person");
      if (session != null) {
        String sessioinId = session.getSession();
        if (!TextUtils.isEmpty(sessioinId)) {
          parameters.put("sessionId", sessioinId);
        }
      }
    }
    // Sends the version of the policy that was shown, taken from the check response.
    parameters.put("privacyVersion", privacy.latestPrivacy.version);
    CNMtopRequest.Builder requestBuilder = new CNMtopRequest.Builder();
    requestBuilder.setApi(BIND_PRIVACY).setVersion("1.0").setDataParam(parameters);
    CNMtopRequest request = requestBuilder.build();
    CNMtopNetwork network = new CNMtopNetwork();
    network.requestData(request, BindResponse.class, new ICNNetWorkResultListener<BindResponse>() {
      @Override
      public void onSuccess(BindResponse resonse) {
        // The cast holds because showDialog runs only for an AppCompatActivity, and that context
        // is passed on here.
        FloatDialog.hide((AppCompatActivity)context);
        Toast.makeText(context, "签署成功", Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onFail(String errorCode, String errorMsg, String responseMsg) {
        // On failure the dialog stays open, so the user can tap agree again.
        Toast.makeText(context, "签署失败", Toast.LENGTH_SHORT).show();
      }
    });
  }
}
