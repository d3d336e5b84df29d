/*
 * Screen for renaming a conversation's display name. It reads the conversationId and displayName
 * extras and hosts a SessionDisplayNameFragment that receives them as arguments. The toolbar is
 * rebuilt on every resume. Tapping the toolbar's finish view asks the fragment to submit the
 * edited name. On success the activity returns RESULT_OK with the new name under "displayName" and
 * closes. On error it stays open.
 */
package com.milavan.wireless.im.ui.conversation.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.im.conversation.modify.OnModifiedChangeListener;
import com.milavan.wireless.im.ui.R;

public class ConversationDisplayNameChangeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate only after the conversation id check passes. initToolbar and onClick
     * both read this field, so they depend on that step.
     */
    private SessionDisplayNameFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());

        String conversationId = this.getIntent().getStringExtra("conversationId");
        String displayName = this.getIntent().getStringExtra("displayName");
        // Without a conversation id there is nothing to rename, so the screen closes before any
        // fragment exists. A missing display name is passed on as null.
        if (TextUtils.isEmpty(conversationId)) {
            finish();
            return;
        }
        fragment = new SessionDisplayNameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("conversationId", conversationId);
        bundle.putString("displayName", displayName);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // title() resolves a string resource through the fragment, so the fragment has to be
        // attached by the time the toolbar is built here.
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The action bar is hidden and its title turned off. The toolbar view itself is shown,
            // and the screen title goes into the custom toolbar_title view.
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
        textView.setText(fragment.title());

        TextView textView1 = (TextView) toolbar.findViewById(R.id.toolbar_finish);
        textView1.setOnClickListener(this);
    }

    protected int getLayoutResource() {
        return R.layout.im_converstation_display_name;
    }

    @Override
    public void onClick(View v) {
        // The listener receives the outcome of the modify call the fragment makes. Only success
        // sets a result and ends the screen, so after an error the user can edit and tap again.
        fragment.occurChangeName(new OnModifiedChangeListener() {
            @Override
            public void onSuccess(String finalName, String finalId) {
                Intent intent = new Intent();
                intent.putExtra("displayName", finalName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });

    }
}
