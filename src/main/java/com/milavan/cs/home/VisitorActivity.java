/*
 * Shows a consent dialog in visitor mode, both when the screen initializes and each time the image
 * is tapped. The dialog text has a clickable span that opens the privacy page in a viewer. "不同意"
 * only hides the dialog. "同意并继续" saves "has_showed_privacy" to the preferences inherited from
 * ForeWelcomeActivity, sets the inherited needCloseProcess flag and calls gotoWelcome.
 */
package com.milavan.cs.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.milavan.octopussdk.uikit.floatlayer.DialogModel;
import com.milavan.octopussdk.uikit.floatlayer.OnDialogClickListener;
import com.milavan.sdk.user.R;

public class VisitorActivity extends ForeWelcomeActivity {


    @Override
    public void init() {
        setContentView(R.layout.activity_visitor);
        findViewById(R.id.img).setOnClickListener(v -> showDialog(this));
        showDialog(this);
    }

    private void showDialog(Context context) {
        // The cast further down needs an AppCompatActivity, so any other context gets no dialog at
        // all.
        if (context instanceof AppCompatActivity) {
            DialogModel model = new DialogModel();
            model.title = "进入全功能模式";
            SpannableString s = new SpannableString("感谢您信任并使用菜鸟包裹侠！\n" +
                    "您当前处于游客浏览模式，我们只能提供基础浏览服务。您选择进入全功能模式可使用我们的完成功能，以便于您进行揽收等作业。\n"
                    + "我们将通过《隐私权政策》（点击链接）帮助您了解我们收集使用信息（可能涉及账户、交易、设备等相关信息）。我们不会向任何第三方提供您的信息，除非得到您的授权。若我们将信息用于您未授权用途或目的，我们会再次征求您的同意。\n"
                    + "您可以阅读我们完整的了解我们的承诺");
            // makes the "点击链接" text open the privacy policy page
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://page.example/docs/#/content/privacy_updated"));
                    // If no installed app handles ACTION_VIEW for this url, startActivity throws
                    // ActivityNotFoundException.
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link text blue and underlined, in place of the default link color.
                    ds.setColor(Color.parseColor("#136AFF"));
                    ds.setUnderlineText(true);
                }
            }, 87, 91, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            model.contentBuilder = s;
            model.left_icon_name = "不同意";
            model.right_icon_name = "同意并继续";
            AppCompatActivity act = (AppCompatActivity) context;
            FloatDialog.showDialog(act, model, new OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    // Declining only closes the dialog, and tapping the image shows it again.
                    FloatDialog.hide(act);
                }

                @Override
                public void onRightClick() {
                    needCloseProcess = true;
                    // The flag is committed synchronously before gotoWelcome, so it is already on
                    // disk when the next screen reads preferences.
                    sharedPreferences.edit().putBoolean("has_showed_privacy", true).commit();
                    gotoWelcome(context);
                }
            });

        }
    }

}
