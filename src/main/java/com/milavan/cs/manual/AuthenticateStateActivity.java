package com.milavan.cs.manual;

import android.os.Bundle;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.model.UserStatus;

/**
 * Manual verification of a courier: shows the account's verification state ("currentState", a
 * {@link UserStatus} code, from login) and the real name to verify by hand ("real_name", from the
 * register screen). The form that submits the verification is not in the tree.
 */
public class AuthenticateStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authenticate_state);
        ((TextView) findViewById(R.id.nameTV)).setText(getIntent().getStringExtra("real_name"));
        int state = getIntent().getIntExtra("currentState", 0);
        TextView stateTV = (TextView) findViewById(R.id.stateTV);
        if (state == UserStatus.wait_verification.getStatus()) {
            stateTV.setText("认证审核中");
        } else if (state == UserStatus.approved.getStatus()) {
            stateTV.setText("认证已通过");
        } else if (state == UserStatus.unapproved.getStatus()) {
            stateTV.setText("认证未通过");
        } else {
            stateTV.setText(R.string.manually_verify);
        }
    }
}
