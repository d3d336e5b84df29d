/*
 * Order group for taking tasks that loads and checks its cards through remote sync strategies and
 * keeps them in a file cache. save writes the cache and, when the group was built with
 * syncReminder set, rebuilds the reminder's order list from the Taking cards. restore reads the
 * same file back and raises the group status when cached cards and a previous load time exist.
 * updateAndSave merges a changed card into the matching task entry and into its batch group entry
 * before saving.
 */
package com.milavan.task.base;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.base.service.BgxConfigService;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OrderCache;
import com.milavan.component.offline.OrderGroup;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.task.Constains;
import com.milavan.task.strategy.BgxCheckStrategy;
import com.milavan.task.strategy.BgxSyncRemoteStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakingOrderGroup extends OrderGroup {

    boolean syncReminder = false;

    public TakingOrderGroup(String id, boolean syncReminder){
        this.id = id;
        this.syncReminder = syncReminder;
    }

    @Override
    protected IGroupLoadStrategy customLoader() {
        // The full loader and the diff loader call the same remote method with empty parameter
        // maps, each getting its own strategy and map.
        return new BgxSyncRemoteStrategy(this, "mtop.milavan.tdtaskcenter.task.sync.list", new HashMap<String, String>());
    }

    @Override
    protected IGroupLoadStrategy customDiffLoader() {
        HashMap<String, String> params = new HashMap<>();
        return new BgxSyncRemoteStrategy(this, "mtop.milavan.tdtaskcenter.task.sync.list", params);
    }

    @Override
    protected ICheckStrategy customCheckLoader() {
        return new BgxCheckStrategy("mtop.milavan.tdtaskcenter.task.sync.specified", 80, 9);
    }

    @Override
    protected boolean isMyCard(ICard card) {
        // Every card must be a Taking; a card of any other type throws ClassCastException here.
        Taking t = (Taking)card;
        // Keeps undone-list tasks whose status is neither -1 nor 40.
        return t != null &&
                Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_UNDONE, t.getTaskBelongList()) &&
                t.getTaskStatus() != -1 &&
                t.getTaskStatus() != 40;
    }

    private String getFileName(){
        BgxConfigService conf = (BgxConfigService)ServiceContainer.getInstance().getService("ConfigService");
        // The group id and the environment code are both in the file name, so each group and
        // environment keeps its own cache file.
        return "offline_orders_1_" + getId() + "_" + conf.evn.getCode();
    }

    @Override
    public void updateAndSave(ICard card) {
        Taking t = (Taking)card;
        // A card is matched both by its task order id and, when it has a positive batch group id,
        // by that id. The cache is saved even when neither match exists.
        if (has(t.getTaskOrderId())){
            update(getCard(t.getTaskOrderId()), card);
        }
        long groupid = t.getBatchGroupId();

        if (groupid > 0 && has(""+groupid)){
            update(getCard(""+groupid), card);
        }
        save();
    }

    @Override
    public void save() {
        OrderCache.saveOrders(Toolkit.getApplication().getApplicationContext(), getFileName(), this);
        // The cache is written before the reminder sync, so a failed sync does not stop the cards
        // being saved.
        if (syncReminder)
            sync2Reminder();
    }

    private void sync2Reminder(){
        try{
            if (cards == null)
                return;
            List<CNOrder> orders = new ArrayList<>();
            // Cards that are not Taking are skipped and do not reach the reminder.
            for (ICard his : cards)
                if (his instanceof Taking){
                    Taking ot = (Taking)his;
                    CNOrder order = new CNOrder();
                    order.setStatus(ot.statusDesc());
                    order.setTimeAssign(ot.graspTime());
                    order.setName(ot.name());
                    order.setSenderAddr(ot.mainAddress());
                    order.setTag(ot.getSecondCatName());
                    order.setTaskOrderId(ot.getId());
                    order.setPhone(ot.originPhone());

                    OrderUtil.PhoneItem pi = OrderUtil.getTinyphone(ot.getId());
                    // A non-empty phone stored by OrderUtil for the order takes precedence;
                    // otherwise the card's own tiny phone is used.
                    order.setTinyPhone(pi == null || TextUtils.isEmpty(pi.phone) ? ot.tinyPhone() : pi.phone);

                    order.setTimeStart(ot.getExpectPeroidStart());
                    order.setTimeEnd(ot.getTimeEnd());
                    order.setTimeDone(ot.getDonePeroidEnd());
                    orders.add(order);
                }
            CNReminder.getInstance(Toolkit.getApplication()).updateOrders(orders);
        }catch(Exception e){
            Log.e("OrderGroup", Log.getStackTraceString(e));
        }
    }

    @Override
    protected void restore() {
        OrderCache.loadOrders(Toolkit.getApplication().getApplicationContext(), getFileName(), this, Taking.class);
        // Needs at least one cached card and a load time above zero before the status is changed.
        if (subItems().size() > 0 && getLastLoadTime() > 0)
            setStatus(100);
    }
}
