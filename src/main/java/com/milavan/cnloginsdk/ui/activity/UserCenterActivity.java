/*
 * Entry screen with two rows that open the account screen and the user-info screen. It holds no
 * state beyond the two row views.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.milavan.cnloginsdk.R;

public class UserCenterActivity extends BaseActivity {
    private RelativeLayout mAccountBtn;
    private RelativeLayout mUserInfoBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The support action bar is hidden as well, so no title shows above the rows.
        getSupportActionBar().hide();

        mAccountBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_usercenter_account);
        mAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, AccountActivity.class);
                startActivity(intent);
            }
        });

        mUserInfoBtn = (RelativeLayout) findViewById(R.id.cnloginsdk_usercenter_userInfo);
        mUserInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCenterActivity.this, UserInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_usercenter;
    }
}
