package com.milavan.wireless.im.ui.feature;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.milavan.wireless.im.ui.MessageSendProxy;

/**
 * What a feature item needs from the board hosting it: where to start screens from, and how to
 * send into the current session.
 */
public interface FeatureContext {

    Context getContext();

    Fragment getFragment();

    MessageSendProxy getMessageSender();

    Long getSessionId();

    /**
     * The receivers of the session, as the host gave them.
     */
    String getReceiverIdList();
}
