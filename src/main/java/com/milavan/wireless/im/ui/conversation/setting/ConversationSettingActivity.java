/*
 * Hosts the settings fragment for the conversation id taken from the intent, and closes at once
 * when that id is empty. On each resume the toolbar is set up again with a back button that
 * finishes the screen and a fixed title text.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.ui.R;

public class ConversationSettingActivity extends AppCompatActivity {



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        String conversationId = getIntent().getStringExtra("conversationId");
        // An empty or missing id ends the screen before SessionSettingFragment.newInstance is
        // called.
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }
        SessionSettingFragment fragment = SessionSettingFragment.newInstance(conversationId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar and its title are hidden. The toolbar is then shown, and its text goes
        // into the custom toolbar_title view rather than the toolbar's own title.
        if (actionBar != null) {
            actionBar.hide();
            actionBar.setDisplayShowTitleEnabled(false);
        }
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.im_icon_blue_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("");
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("聊天设置");
    }

    protected int getLayoutResource() {
        return R.layout.im_activity_conversation_setting;
    }
}
