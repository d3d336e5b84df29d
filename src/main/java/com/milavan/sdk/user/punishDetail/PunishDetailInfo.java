/*
 * One deduction record that fastjson parses from the handle-log array, with JSONField names
 * mapping the server keys. Its status splits the activity's list into current and history. It also
 * decides the row colors in PunishDetailProvider, which getViewProviderClass returns.
 */
package com.milavan.sdk.user.punishDetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;

public class PunishDetailInfo implements IItemBean {

    /**
     * 处罚信息描述
     */
    @JSONField(name = "action_str")
    private String punishDesc;

    /**
     * 运单号
     */
    @JSONField(name = "order_id")
    private String orderId;


    /**
     * 时间戳毫秒
     */
    @JSONField(name = "handle_date")
    private long handleDate;

    /**
     * 处罚分数
     */
    @JSONField(name = "handle_score")
    private String handleScore;


    /**
     * 0:当前 1:历史
     */
    @JSONField(name = "status")
    private int status;

    public String getPunishDesc() {
        return punishDesc;
    }

    public void setPunishDesc(String punishDesc) {
        this.punishDesc = punishDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(long handleDate) {
        this.handleDate = handleDate;
    }

    /**
     * Kept as text; the provider puts a minus sign before it and the points unit after it, so "3"
     * is shown as -3分.
     */
    public String getHandleScore() {
        return handleScore;
    }

    public void setHandleScore(String handleScore) {
        this.handleScore = handleScore;
    }

    /**
     * Only 0 and 1 are acted on; splitList drops entries with any other value.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Ties this bean to PunishDetailProvider, which renders it as a deduction row.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return PunishDetailProvider.class;
    }
}
