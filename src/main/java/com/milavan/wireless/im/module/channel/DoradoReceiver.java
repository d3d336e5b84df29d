package com.milavan.wireless.im.module.channel;

import java.util.List;

/**
 * Takes the rows pushed on the message and conversation topics. Both calls report whether the
 * batch was handled.
 */
public interface DoradoReceiver {

    boolean onMessageReceived(List<DoradoData> doradoDataList);

    boolean onConversationReceived(List<DoradoData> responseList);
}
