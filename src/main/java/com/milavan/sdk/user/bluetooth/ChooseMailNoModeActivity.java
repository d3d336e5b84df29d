package com.milavan.sdk.user.bluetooth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;

public class ChooseMailNoModeActivity extends ToolbarActivity{
    public static final String SHOW_CHOOSE_MAIL_NO_MODE_PAGE="show_choose_mail_no_mode_page";
    public static final String USE_MAIL_OTTO="use_mail_otto";

    private  String  mTargetUrl;
    /**
     * Static helper that builds the launch intent for this screen from another intent's extras. It
     * is separate from the instance getIntent() that next uses.
     */
    public static Intent getIntent(Intent origin){
        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("cp://choosemailnomode"));
        intent.putExtras(origin);
        return  intent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choose_mail_no_mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.choose_mail_no_mode_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTargetUrl="cp://submitmailno";
                next();
            }
        });


        findViewById(R.id.choose_mail_no_mode_digital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTargetUrl="cp://bluetoothprint";
                next();
            }
        });

    }

    /**
     * Relies on a click handler setting mTargetUrl first. The preference write is asynchronous
     * through apply, and the saved value is the chosen URI.
     */
    private void next(){
        CourierSDK.instance().preferences().edit()
                .putString(SHOW_CHOOSE_MAIL_NO_MODE_PAGE,mTargetUrl)
                .apply();


        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mTargetUrl));
        intent.putExtras(getIntent());
        intent.putExtra(USE_MAIL_OTTO,true);
        startActivity(intent);
        finish();
    }
}
