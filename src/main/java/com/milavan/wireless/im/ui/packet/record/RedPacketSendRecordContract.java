package com.milavan.wireless.im.ui.packet.record;

import java.util.List;

/**
 * The send-record list as the host activity drives it, page by page.
 */
public interface RedPacketSendRecordContract {

    interface View {

        /**
         * Shows the first page with the total sent.
         */
        void bindDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems);

        /**
         * Adds a further page.
         */
        void updateDataSource(String totalAmount, List<RedPacketSendRecordItem> recordItems);
    }
}
