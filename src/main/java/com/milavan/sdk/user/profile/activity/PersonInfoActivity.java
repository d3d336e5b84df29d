package com.milavan.sdk.user.profile.activity;

import android.os.Bundle;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.face.FaceAuthHelper;
import com.milavan.sdk.user.profile.fragment.CpPersonInfoFragment;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;

/**
 * Personal info screen (cp://personinfo, the link of the person center lists): hosts
 * CpPersonInfoFragment with the Alipay binding presenter and face-auth helper it calls.
 */
public class PersonInfoActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpPersonInfoFragment fragment = new CpPersonInfoFragment();
        // The presenter hands itself to the fragment.
        new BindAlipayPresenter(fragment);
        fragment.setFaceAuthHelper(new FaceAuthHelper(this, fragment));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_fragment_host_layout;
    }
}
