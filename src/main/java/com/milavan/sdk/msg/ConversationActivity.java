/*
 * Hosts the conversation list screen. It closes itself at once when the IM engine has not
 * initialised. Otherwise it registers foreground tracking and places a CourierSessionFragment,
 * with its head hidden, into fragment_content. On each resume it resets the toolbar title and asks
 * the channel module to initialise topics again.
 */
package com.milavan.sdk.msg;

import android.os.Bundle;

import com.milavan.android.log.CNLog;
import com.milavan.messagecenter.R;
import com.milavan.wireless.im.IMServiceEngine;

public class ConversationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already inflated the layout. finish() does not stop execution, so the
        // return is what skips fragment setup.
        if (!IMServiceEngine.isInitSuccess()) {
            finish();
            CNLog.e("IM_CONVERSATION_PAGE", "enter conversation page error");
            return;
        }
        ForegroundListener.register(getApplication());
        CourierSessionFragment fragment = new CourierSessionFragment();
        Bundle args = new Bundle();
        // IS_SHOW_HEAD false is the only argument the fragment receives.
        args.putBoolean("IS_SHOW_HEAD", false);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.im_activity_conversation;
    }


    @Override
    protected void onResume() {
        super.onResume();
        setToolBarTitle("消息中心");
        // This runs on every resume, not just once. Any Throwable from the engine or channel
        // module is swallowed, so a failure here never closes the screen.
        try {
            IMServiceEngine.getInstance().getChannelModule().initTopics();
        } catch (Throwable t) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
