/*
 * Turns a grouped delivery-order response into the lists behind each tab of an order screen.
 * parseJSONObject2ResultList clears the previous data and walks each group. It builds a pending
 * list and a completed list, each with a GroupItemModel header before that group's orders, and
 * also a flat entireOrderList. filter then builds the message and service lists from
 * entireOrderList, with divider items, and resultList receives the list for the current tab or a
 * search ordering. finishOrder later moves one order from pending to completed in memory and
 * rebuilds the filtered lists, while mergeLocker, showDefaultChest and hideChest only rewrite
 * freeChestNumber on the pending group headers.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.adapter.DividerItem;
import com.milavan.sdk.common.base.adapter.DividerWithDescItem;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.module.GroupModel;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单据列表数据类
 */
public class DeliveryOrderGroupListDataSource extends VolleyLoader {
    // 当前tab索引
    public int currentIndex;
    /**
     * These three tab counts are overwritten only when the response value is above zero; a zero or
     * missing count leaves the value from an earlier response in place.
     */
    public int undoLabelNum = 0;//待配送标签数据
    public int completeLabelNum = 0;//已完成标签数据
    public int setviceLabelNum = 0;//上门服务标签数据

    // 待配送区显示的订单总数，不含分组头部
    public int mOrdersToDispatchSize;
    // 已完成区显示的订单总数，不含分组头部
    public int mCompletedOrdersSize;
    // 存在留言的订单总数，不含分隔项
    public int mMessageOrderSize;
    // 上门服务的订单总数，不含分隔项
    public int mServiceOrderSize;

    public String TAG = "DeliveryOrderGroupListDataSource";

    // 全部订单，ResultList
    public ResultList<IOrderItem> mEntireOrders = new ResultList<IOrderItem>();
    // 全部订单，用于对订单列表进行过滤，不包含头部；
    private ArrayList<DeliveryOrder> entireOrderList = new ArrayList<DeliveryOrder>();
    // 有留言的订单列表
    public ArrayList<IOrderItem> haveMessageOrderList = new ArrayList<IOrderItem>();

    /**
     * Holds the pending orders as header, orders, header, orders, with one GroupItemModel before
     * each group's orders; finishOrder depends on the header coming before its orders.
     */
    public ArrayList<IOrderItem> mToDeliveryOrderList = new ArrayList<IOrderItem>();
    /**
     * Holds the completed orders in the same header-then-orders layout; finishOrder may insert at
     * the front or just after a matching header.
     */
    public ArrayList<IOrderItem> mCompleteOrderList = new ArrayList<IOrderItem>();
    // 上门服务订单列表
    public ArrayList<IOrderItem> mServiceOrderList = new ArrayList<IOrderItem>();
    /**
     * Ids of the groups that currently have a pending header, in response order; finishOrder drops
     * an id when it removes that group's header.
     */
    ArrayList<String> groupIdList = new ArrayList<String>();

    /**
     * A yes/no test on a single order, applied by filterOrder to every entry of entireOrderList.
     */
    interface Filtration {
        boolean filter(DeliveryOrder order);
    }

    // 留言过滤器
    private Filtration messageFilter = new Filtration() {

        @Override
        public boolean filter(DeliveryOrder order) {
            return isOrderWithTag(order);
        }
    };

    // 服务过滤器
    private Filtration serviceFilter = new Filtration() {

        @Override
        public boolean filter(DeliveryOrder order) {
            return isServiceOrder(order);
        }
    };

    /**
     * Fixed at construction; when true, a parse fills resultList with the flat search ordering and
     * ignores currentIndex.
     */
    private boolean isSearchMode = false;
    /**
     * The one result object returned by every parse; it is reused, so callers holding it see later
     * parses and clean() sets its data to null.
     */
    private ResultList<IOrderItem> resultList = new ResultList<IOrderItem>();

    public DeliveryOrderGroupListDataSource(boolean searchModel) {
        this.isSearchMode = searchModel;
    }

    @Override
    public String getRequestMethod() {
        return "milavan.yima.dispatch.grouporderlist.get";
    }

    /**
     * No paging key is added, which matches setIsEnd(true) in the parser; longitude and latitude
     * are sent only when a last known location exists, otherwise the map is empty.
     */
    @Override
    public TreeMap<String, String> getRequestParams(long p) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
            params.put("longitude", Double.toString(location.getLongitude()));
            params.put("latitude", Double.toString(location.getLatitude()));
        }
        return params;
    }

    @Override
    public ResultList parseJSONObject2ResultList(JSONObject jobj) {
        // A null response skips all parsing and returns resultList with its previous data, only
        // marked as ended.
        if (jobj != null) {
            if(jobj.optInt("un_complete_count")>0){
                undoLabelNum = jobj.optInt("un_complete_count");
            }
            if(jobj.optInt("complete_count")>0){
                completeLabelNum = jobj.optInt("complete_count");
            }
            if(jobj.optInt("service_count")>0){
                setviceLabelNum = jobj.optInt("service_count");
            }
            // Old data is cleared only when the group list key is present; without it, the lists
            // from the last parse stay, and mEntireOrders is still refilled from them below.
            if (jobj.has("daily_group_list")) {
                clean();
                JSONObject dailyResultList = jobj.optJSONObject("daily_group_list");
                JSONArray convertResultList = dailyResultList.optJSONArray("doc_daily_dispatch_group_item");
                if (convertResultList != null) {
                    List<GroupModel> groupList = JSON.parseArray(convertResultList.toString(), GroupModel.class);

                    int size = groupList.size();
                    int dispatchGroupSize = 0;
                    int completeGroupSize = 0;
                    for (int i = 0; i < size; i++) {
                        final GroupModel groupItem = groupList.get(i);
                        com.alibaba.fastjson.JSONObject completeList = groupItem.completeList;
                        com.alibaba.fastjson.JSONObject unCompleteList = groupItem.unCompleteList;
                        com.alibaba.fastjson.JSONArray complete = completeList.getJSONArray("doc_daily_dispatch_item");
                        com.alibaba.fastjson.JSONArray unComplete = unCompleteList.getJSONArray("doc_daily_dispatch_item");
                        List<DeliveryOrder> completeTempList = null;
                        List<DeliveryOrder> dispatchTempList = null;
                        // A missing order array leaves its temp list null, so that group gets no
                        // header in that section at all.
                        if (complete != null) {
                            completeTempList = JSON.parseArray(complete.toString(), DeliveryOrder.class);
                        }
                        if (unComplete != null) {
                            dispatchTempList = JSON.parseArray(unComplete.toString(), DeliveryOrder.class);
                        }
                        final GroupItemModel itemModel = new GroupItemModel();
                        itemModel.completeCount = groupItem.completeCount;
                        itemModel.groupId = groupItem.groupId;
                        itemModel.groupName = groupItem.groupName;
                        itemModel.toDispatchCount = groupItem.un_complete_count;
                        // The header is added before the orders so each group's block starts with
                        // its header; dispatchGroupSize counts the headers so they can be
                        // subtracted later.
                        if (dispatchTempList != null) {
                            mToDeliveryOrderList.add(itemModel);
                            groupIdList.add(itemModel.groupId);
                            dispatchGroupSize++;
                            // entireOrderList receives each group's pending orders and then its
                            // completed ones, with no headers; the filters and the search sort
                            // read only this list.
                            entireOrderList.addAll(dispatchTempList);
                            mToDeliveryOrderList.addAll(dispatchTempList);//装入待配送列表
                        }
                        if (completeTempList != null) {
                            mCompleteOrderList.add(itemModel);
                            completeGroupSize++;
                            entireOrderList.addAll(completeTempList);
                            mCompleteOrderList.addAll(completeTempList);//装入已完成列表
                        }
                    }
                    // 保存待配送区显示的订单总数
                    mOrdersToDispatchSize = mToDeliveryOrderList.size() - dispatchGroupSize;
                    // 保存完成区显示的订单总数
                    mCompletedOrdersSize = mCompleteOrderList.size() - completeGroupSize;
                    // 过滤出留言列表和上门服务列表
                    filter();

                    // Search results are a flat list of orders with no headers or dividers,
                    // unfinished orders first.
                    if (isSearchMode) {// 搜索特殊处理
                        List<DeliveryOrder> temp = reSortSearchOrderList();
                        resultList.setListData(temp.toArray(new IOrderItem[temp.size()]));
                    } else {
                        // 根据当前tab设置listData
                        refreshTab(resultList);
                    }
                }
            }
            // mEntireOrders holds orders only; headers never enter entireOrderList.
            mEntireOrders.setListData(entireOrderList.toArray(new DeliveryOrder[entireOrderList.size()]));
        }
        // The whole list arrives in one response, so the loader is told there are no further
        // pages.
        resultList.setIsEnd(true);// 不分页
        return resultList;
    }

    /**
     * Tab 0 is pending, 1 service, 2 completed and 3 message; any other index leaves resultList's
     * data unchanged.
     */
    public void refreshTab(ResultList<IOrderItem> resultList) {
        switch (currentIndex) {
            case 0:
                resultList.setListData(mToDeliveryOrderList.toArray(new IOrderItem[mToDeliveryOrderList.size()]));
                break;
            case 1:// 上门服务
                resultList.setListData(mServiceOrderList.toArray(new IOrderItem[mServiceOrderList.size()]));
                break;
            case 2:// 已完成
                resultList.setListData(mCompleteOrderList.toArray(new IOrderItem[mCompleteOrderList.size()]));
                break;
            case 3:// 有留言
                resultList.setListData(haveMessageOrderList.toArray(new IOrderItem[haveMessageOrderList.size()]));
                break;
        }
    }


    /**
     * 把订单列表，过滤为<br>
     * 有留言<br>
     * 上门服务<br>
     */
    private void filter() {
        // The type argument picks the counter: 0 writes mMessageOrderSize, 1 writes
        // mServiceOrderSize.
        filterOrder(messageFilter, haveMessageOrderList, 0);
        filterOrder(serviceFilter, mServiceOrderList, 1);
    }

    /**
     * 搜索排序，未完成的订单在前，已完成的在后
     */
    private List<DeliveryOrder> reSortSearchOrderList() {
        // A stable split: orders keep their entireOrderList order within the unfinished part and
        // within the finished part.
        List<DeliveryOrder> toDeliveryOrderList = new ArrayList<DeliveryOrder>();
        List<DeliveryOrder> completeOrderList = new ArrayList<DeliveryOrder>();
        List<DeliveryOrder> temp = new ArrayList<DeliveryOrder>();
        for (int i = 0, size = entireOrderList.size(); i < size; i++) {
            DeliveryOrder order = entireOrderList.get(i);
            if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
                toDeliveryOrderList.add(order);
            } else {
                completeOrderList.add(order);
            }
        }
        temp.addAll(toDeliveryOrderList);
        temp.addAll(completeOrderList);
        return temp;
    }

    /**
     * 将全部订单根据过滤条件filter进行过滤，结果放入l中
     *
     * @param type   0 : 有留言 <br>
     *               其他 : 上门服务<br>
     */
    private void filterOrder(Filtration filter, ArrayList<IOrderItem> l, int type) {
        // Clearing first lets filter() run again after finishOrder without leaving duplicates.
        l.clear();
        int tempSizeToDispatch = 0;
        int tempSizeComplete = 0;
        ArrayList<IOrderItem> tempDispatch = new ArrayList<IOrderItem>();
        ArrayList<IOrderItem> tempComplete = new ArrayList<IOrderItem>();
        // 过滤
        for (int i = 0, count = entireOrderList.size(); i < count; i++) {
            IOrderItem orderItem = entireOrderList.get(i);
            // Null entries are skipped; every other entry is cast to DeliveryOrder, which holds
            // because entireOrderList is typed that way.
            if (orderItem != null) {
                DeliveryOrder order = (DeliveryOrder) orderItem;
                if (filter.filter(order)) {
                    if (order.getStatus() == DeliveryOrder.STATUS_UN_FINISH) {
                        tempSizeToDispatch++;
                        tempDispatch.add(order);
                    } else {
                        tempSizeComplete++;
                        tempComplete.add(order);
                    }
                }
            }
        }//区分完成和未完成
        // Matching unfinished orders go first, then the finished ones.
        l.addAll(tempDispatch);
        l.addAll(tempComplete);//加入指定类型列表中去
        // The count is taken before the dividers are inserted, so it counts orders only.
        if (type == 0) {
            mMessageOrderSize = l.size();
        } else {
            mServiceOrderSize = l.size();
        }

        // Example: 2 unfinished and 3 finished matches give [Divider, u1, u2, DescDivider, f1, f2,
        // f3]. The described divider goes to index 3 because the plain divider already fills index
        // 0. With no unfinished matches it goes to index 0 and no plain divider is added.
        if (l.size() > 0) {
            // 确定Dispatch区是否有组件显示
            if (tempSizeToDispatch > 0) {
                l.add(0, new DividerItem());
            }
            // 确定Complete区是否有组件显示
            if (tempSizeComplete > 0) {
                l.add(
                        tempSizeToDispatch == 0 ? 0 : (tempSizeToDispatch + 1),
                        new DividerWithDescItem(CourierSDK.instance()
                                .getApplicationContext()
                                .getString(R.string.cn_signed_order)));
            }
        }
    }

    /**
     * A header matches when its groupId equals the order's poiId, ignoring case. groupRemove stays
     * true unless another order with the same poiId but a different order id is still pending.
     * Headers come before their orders, so the header is found before the loop can break.
     */
    public void finishOrder(DeliveryOrder order) {
        int size = mToDeliveryOrderList.size();
        boolean groupRemove = true;
        GroupItemModel groupModel = null;
        for (int i = 0; i < size; i++) {
            IOrderItem item = mToDeliveryOrderList.get(i);
            if (item instanceof GroupItemModel) {
                if (((GroupItemModel) item).groupId.equalsIgnoreCase(order.getPoiId())) {
                    groupModel = ((GroupItemModel) item);
                }
            }
            if (item instanceof DeliveryOrder) {
                if (((DeliveryOrder) item).getPoiId().equalsIgnoreCase(
                        order.getPoiId())) {
                    if (!order.getOrderId().equalsIgnoreCase(
                            ((DeliveryOrder) item).getOrderId())) {
                        groupRemove = false;
                        break;
                    }
                }
            }
        }
        // Only the counts on the shared header object change; the same object may also sit in the
        // completed list.
        if (groupModel != null) {
            groupModel.completeCount += 1;
            groupModel.toDispatchCount -= 1;
        }
        // The finished order was the group's last pending one, so the group's header and id are
        // dropped from the pending side.
        if (groupRemove && groupModel != null) {
            mToDeliveryOrderList.remove(groupModel);
            groupIdList.remove(groupModel.groupId);
        }
        // List.remove uses equals, so the order passed in must match the instance held in the
        // list.
        mToDeliveryOrderList.remove(order);
        order.setStatus(DeliveryOrder.STATUS_FINISH);
        // The guard keeps the pending count from going below zero.
        if (mOrdersToDispatchSize >= 1)
            mOrdersToDispatchSize -= 1;//代表待配送数量
        // The completed count rises by one whether or not the order was found in the pending list.
        mCompletedOrdersSize += 1;//完成数量+1
        size = mCompleteOrderList.size();
        boolean insertGroupItem = true;
        int postion = 0;
        // Looks for the group's header in the completed list; postion is the slot just after it,
        // so the new order becomes the first of that group's completed orders.
        for (int i = 0; i < size; i++) {
            IOrderItem item = mCompleteOrderList.get(i);
            if (item instanceof GroupItemModel) {
                if (((GroupItemModel) item).groupId.equalsIgnoreCase(order.getPoiId())) {
                    insertGroupItem = false;
                    postion = i + 1;
                    break;
                }
            }
        }
        // With no completed header for the group, the header and the order are placed at the very
        // top of the completed list.
        if (insertGroupItem) {
            mCompleteOrderList.add(0, groupModel);
            mCompleteOrderList.add(1, order);
        } else {
            mCompleteOrderList.add(postion, order);
        }
        // The order's status is now finished, so rebuilding moves it from the unfinished half to
        // the finished half of the message and service lists.
        filter();
    }

    //判断订单是否有留言
    private boolean isOrderWithTag(DeliveryOrder deliveryOrder) {
        // An order counts as having a message if its user word is not blank, or if it has at least
        // one receiver label and the first label is non-empty.
        return StringUtil.isNotBlank(deliveryOrder.getUserWord())
                || (deliveryOrder.receiverLabelList != null && (deliveryOrder.receiverLabelList.labels != null) && deliveryOrder.receiverLabelList.labels.size() > 0 &&
                    !TextUtils.isEmpty(deliveryOrder.receiverLabelList.labels.get(0)));
    }

    /**
     * 当前订单是否是上门服务单据
     *
     * @return true 上门服务单据<br>
     * false 普通单据<br>
     */
    private boolean isServiceOrder(DeliveryOrder order) {
        // Any non-null service detail marks the order as a service order.
        return order.getServiceDetail() != null;
    }

    /**
     * Each pending header takes totalCells from the first locker group whose groupId matches,
     * ignoring case, or 0 when none matches; headers on the completed side are not touched.
     */
    public void mergeLocker(List<DeliveryLockerGroup> lockerList) {
        int lockerLen = lockerList.size();
        for (IOrderItem item : mToDeliveryOrderList) {
            boolean hasData = false;
            if (item instanceof GroupItemModel) {
                for (int j = 0; j < lockerLen; j++) {
                    DeliveryLockerGroup locker = lockerList.get(j);
                    if (((GroupItemModel) item).groupId.equalsIgnoreCase(locker.groupId)) {
                        hasData = true;
                        ((GroupItemModel) item).freeChestNumber = locker.totalCells;
                        break;
                    }
                }
                if (!hasData) {
                    ((GroupItemModel) item).freeChestNumber = 0;
                }
            }
        }
    }

    /**
     * Sets freeChestNumber to -1 on every pending group header, in place of any merged locker
     * count.
     */
    public void showDefaultChest() {
        for (IOrderItem item : mToDeliveryOrderList) {
            if (item instanceof GroupItemModel) {
                ((GroupItemModel) item).freeChestNumber = -1;
            }
        }
    }

    /**
     * Sets freeChestNumber to -2 on every pending group header, the same way showDefaultChest sets
     * -1.
     */
    public void hideChest() {
        for (IOrderItem item : mToDeliveryOrderList) {
            if (item instanceof GroupItemModel) {
                ((GroupItemModel) item).freeChestNumber = -2;
            }
        }
    }

    /**
     * Empties every list and resultList's data; the label numbers and the size counters are not
     * reset here.
     */
    public void clean() {
        resultList.setListData(null);
        mEntireOrders.setListData(null);
        entireOrderList.clear();
        mToDeliveryOrderList.clear();
        mCompleteOrderList.clear();
        haveMessageOrderList.clear();
        mServiceOrderList.clear();
        groupIdList.clear();
    }


}
