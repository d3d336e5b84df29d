/*
 * Controls a tabbed delivery list: refreshing and switching tabs, refreshing one waiting order,
 * and updating the banner.
 */
package com.milavan.component.base;

import com.dwd.rider.model.CangPeiOrderItem;

public interface IDeliverRefresh {
    boolean isCurrentEmpty();

    void refresh(int currentTab);

    int getCurrentTabIndex();

    void setCurrent(int index);

    void refreshOneForWaitSend(CangPeiOrderItem orderItem);

    void refreshBannerMessage(String content,String waybill);
}
