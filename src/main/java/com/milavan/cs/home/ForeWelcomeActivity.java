/*
 * Start-up gate that asks for privacy-policy consent once, then continues to WelcomeActivity. On
 * create it first drops a duplicate launcher instance and lays out the splash image. If
 * "has_showed_privacy" is already stored in the "fore_welcome" preferences it forwards at once;
 * otherwise it shows a FloatDialog with the policy text. Declining opens VisitorActivity. Agreeing
 * stores the flag, opens WelcomeActivity and sets needCloseProcess.
 */
package com.milavan.cs.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavan.octopussdk.uikit.floatlayer.DialogModel;
import com.milavan.octopussdk.uikit.floatlayer.OnDialogClickListener;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.user.R;

public class ForeWelcomeActivity extends AppCompatActivity {
    protected SharedPreferences sharedPreferences;
    /**
     * While true, destroying this page exits the whole process. Set when consent is given here, so
     * the next process runs the start-up that CsApp skips without it.
     */
    boolean needCloseProcess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because super.onCreate is inside the try, any failure during setup is printed instead of
        // crashing, and the page stays in whatever state it reached.
        try {
            super.onCreate(savedInstanceState);
            sharedPreferences = getSharedPreferences("fore_welcome", Context.MODE_PRIVATE);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void init() {
        checkIfGo();
        // checkIfGo may already have called finish(); returning here avoids laying out or starting
        // anything from a page that is closing.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.act_welcome);
        resizeImg(0.85);
        Log.e("ForeWelcomeActivity", "start fore welcome activity " + isTaskRoot());
        // When the flag is already stored, needCloseProcess stays false, so forwarding from here
        // never exits the process.
        if (sharedPreferences.getBoolean("has_showed_privacy", false)) {
            gotoWelcome(this);
        } else {
            showDialog(this);
        }
    }

    /**
     * 非 task 根且由 launcher 以 {@link Intent#ACTION_MAIN} 启动时，关闭当前页面
     */
    private void checkIfGo() {
        Intent intent = this.getIntent();
        if (!this.isTaskRoot() && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_MAIN)) {
                this.finish();
            }
        }
    }

    private void showDialog(final Context context) {
        if (context instanceof AppCompatActivity) {
            DialogModel dialogModel = new DialogModel();
            dialogModel.title = "温馨提示";
            String content = "亲，感谢您对快件通一直以来的信任！ \n" +
                    "快件通是供鸿雁及关联合作快递公司快递员物流作业使用的APP。\n" +
                    "我们依据最新的监管要求更新了《隐私权政策》（点击了解更新后的详细内容），并向您说明如下：\n" +
                    "1.为完成您所选择的服务或达成的交易，我们会收集、使用必要的信息；\n" +
                    "2.基于您的明示授权，我们可能会获取您的位置（提供基于当前位置的揽收派送等服务）、设备号信息（以保障您账号与交易安全）等信息，您有权拒绝或取消授权；\n" +
                    "3.我们会采取业界先进的安全措施";
            SpannableString spanableInfo = new SpannableString(content);
            // Both spans use fixed character offsets into content, with the end excluded. The
            // clickable range 64–85 is drawn blue and underlined and opens its URI with
            // ACTION_VIEW; the range 19–49 is coloured orange. Changing the text shifts what these
            // ranges cover.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#136AFF"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://page.example/docs/#/content/privacy_updated"));
                    context.startActivity(intent);
                }
            }, 64, 85, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8C00")), 19, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialogModel.contentBuilder = spanableInfo;
            dialogModel.left_icon_name = "不同意";
            dialogModel.right_icon_name = "同意并签署";
            FloatDialog.showDialog(((AppCompatActivity) context), dialogModel, new OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                    // Declining resets needCloseProcess, so the onDestroy that follows finish()
                    // leaves the process running.
                    needCloseProcess = false;
                    startActivity(new Intent(ForeWelcomeActivity.this, VisitorActivity.class));
                    finish();
                }

                @Override
                public void onRightClick() {
                    // commit() writes the flag synchronously, so it is on disk before gotoWelcome
                    // finishes this page and onDestroy exits the process.
                    needCloseProcess = true;
                    sharedPreferences.edit().putBoolean("has_showed_privacy", true).commit();
                    gotoWelcome(context);
                }
            });
        }
    }

    /**
     * Tags the launch with the extra "from"="ForeWelcomeActivity", then finishes this page. The
     * onDestroy that follows exits the process only when needCloseProcess is set.
     */
    protected void gotoWelcome(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("from", "ForeWelcomeActivity");
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process exits only after consent was given on this page.
        if (needCloseProcess) {
            System.exit(0);
        }
    }

    /**
     * Example: percent 0.85 on a display 2000 px tall sets icon_container's height to (int)(2000 ×
     * 0.15) = 300 px and keeps it visible, while jumpBtn gets 20 dp side and top margins and a
     * bottom margin of 0. Only percent 1 hides the icon container and sets a 50 dp bottom margin.
     */
    private void resizeImg(double percent) {
        FrameLayout img_container = findViewById(R.id.img_container);
        FrameLayout icon_container = findViewById(R.id.icon_container);
        if (img_container != null && icon_container != null) {
            int height = getResources().getDisplayMetrics().heightPixels;
            ViewGroup.LayoutParams layoutParams = icon_container.getLayoutParams();
            layoutParams.height = (int) (height * (1 - percent));
        }
        if (icon_container != null) {
            icon_container.setVisibility(percent == 1 ? View.GONE : View.VISIBLE);
        }

        View view = findViewById(R.id.jumpBtn);
        int init_margin = DisplayUtils.dp2px(this, 20);
        if (percent == 1) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(init_margin, init_margin, init_margin, (int) (DisplayUtils.dp2px(this, 50) * percent));
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(init_margin, init_margin, init_margin, 0);
        }
    }
}
