/*
 * Extends the card contract with order state. It adds new, urgent, timeout, pinned and offline
 * flags, some of them with setters, along with mail number, status, address and building fields,
 * contact and tag data, local operation time, path-plan indexes and fetch time.
 */
package com.milavan.foundation.base;

import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TimeData;

import java.util.List;

public interface IOrder extends ICard {

    boolean isNew();

    void setNew(boolean isNew);

    boolean isUrgent();

    boolean isTimeout();

    boolean isSetTop();

    void setTop(final boolean isTop);

    boolean isOutline();

    void setOutline(final boolean isOutline);

    String taskOrderId();

    /**
     * Takes another order to fill this one from; what gets copied is up to each implementation.
     */
    void fillWith(final IOrder shadowOrder);

    List<AbnormalTagInfo> abnormals();

    String mailNo();

    int status();

    String statusDesc();

    int urgent();

    TimeData timeDesc();

    String mainAddress();

    String buildNo();

    String buildNoAddress();

    long modifyTime();

    boolean canEditBuildNo();

    String buildSortActor();

    String source();

    String extraDesc();

    String name();

    int scence();

    /**
     * Building name and address are set together in one call, matching the buildNo and
     * buildNoAddress getters.
     */
    void setBuilding(final String buildNoName,final String buildNoAddress);

    String originPhone();

    String tinyPhone();

    List<CNTag> tags();

    String jumpUrl();

    OrderCustomVO getContact();

    List<CNTag> urgentTags();

    long getLocalOperTime();

    void setLocalOperTime(final long localOperTime);

    /**
     * Path-plan position is passed as an int array whose length and meaning are left to
     * implementations.
     */
    int[] getPathPlanIndex();

    void setPathPlanIndex(final int[] planIndex);

    CNTag topRight();

    int getAgingLevel();

    int getUrgentGroupStatus();

    void setUrgentGroupStatus(int urgentGroupStatus);

    String getAoiId();

    String getAoiName();

    void setFeatchTime(long featchTime);

    long featchTime();
}
