package com.milavan.sdk.user.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.common.constants.CNUrls;
import com.milavan.sdk.user.R;

/**
 * 颜值认证结果
 */
@Deprecated
public class FaceAuthResultActivity extends LightToolbarActivity implements FaceAuthContract.View {

    private ImageView stateIcon;
    private TextView nameView;
    private TextView tip;
    private TextView hint;
    private Button action;

    private String name;
    private int status;

    @Override protected int getLayoutResource() {
        return R.layout.cn_activity_face_auth_result;
    }

    @SuppressLint("DefaultLocale")
    public static Intent newIntent(Context context, final String name, final int status) {
        // Name and status travel as URI query text rather than extras, so the intent is resolved
        // by whichever activity handles this URI. The status goes in as decimal text and
        // parseIntent turns it back into an int.
        final Uri uri = Uri.parse("cp://face.auth/result")
                           .buildUpon()
                           .appendQueryParameter("extra_name", name)
                           .appendQueryParameter("extra_status", String.valueOf(status))
                           .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be bound before initStatus runs, since every state callback except
        // onNotVerified writes into them.
        stateIcon = (ImageView)findViewById(R.id.state_icon);
        nameView = (TextView)findViewById(R.id.name);
        tip = (TextView)findViewById(R.id.tip);
        hint = (TextView)findViewById(R.id.hint);
        action = (Button)findViewById(R.id.action);
        parseIntent(getIntent());
        initStatus();
    }

    private void parseIntent(Intent intent) {
        final Uri uri = intent.getData();
        name = uri.getQueryParameter("extra_name");
        try {
            // A missing extra_status also falls into the catch, because parsing null throws
            // NumberFormatException, so the screen then shows the reviewing state.
            status = Integer.valueOf(uri.getQueryParameter("extra_status"));
        } catch (NumberFormatException e) {
            status = 0; // 状态无法解析时按审核中处理
            e.printStackTrace();
        }
    }

    public void initStatus() {
        // Any value other than -1, 0 or 1 takes the failed path; for example, status 5 reaches
        // default and calls onAuthFailed.
        switch (status) {
            case -1: //未认证
                onNotVerified();
                break;
            case 0: //提交审核
                onAuthReviewing();
                break;
            case 1: //审核通过
                onAuthSucceeded();
                break;
            case 2: //审核失败
                onAuthFailed();
                break;
            default: //认证失败
                onAuthFailed();
                break;
        }
        setName(name);
    }

    /**
     * Adds nothing for status -1, so the screen keeps the inflated layout and only the name is
     * set.
     */
    @Override public void onNotVerified() {
    }

    @Override public void onAuthSucceeded() {
        stateIcon.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cn_open_sdk_journey);
        stateIcon.setImageResource(R.drawable.cn_ic_face_auth_succeeded);
        tip.setTextSize(21f);
        tip.setText(R.string.cn_tip_face_auth_succeeded);
        // The success button opens the home page and closes this screen.
        action.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CNUrls.nav2Page(v.getContext(), "cp://home");
                FaceAuthResultActivity.this.finish();
            }
        });
    }

    @Override public void onAuthFailed() {
        stateIcon.setVisibility(View.VISIBLE);
        action.setVisibility(View.VISIBLE);
        action.setText(R.string.cn_face_auth_again);
        stateIcon.setImageResource(R.drawable.cn_ic_face_auth_failed);
        tip.setTextSize(18f);
        tip.setText(R.string.cn_tip_face_auth_failed);
        hint.setText(R.string.cn_hint_face_auth_failed);
        action.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Retrying hands this activity to FaceAuthHelper as the contract view and calls
                // requestAuth, then closes the result screen.
                new FaceAuthHelper(v.getContext(), FaceAuthResultActivity.this).requestAuth();
                FaceAuthResultActivity.this.finish();
            }
        });
    }

    @Override public void onAuthReviewing() {
        // While the result is under review there is nothing to retry or confirm, so the icon and
        // the button are removed from the layout.
        stateIcon.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
        tip.setTextSize(18f);
        tip.setText(R.string.cn_tip_face_auth_reviewing);
        hint.setText(R.string.cn_hint_face_auth_reviewing);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
