/*
 * Customizes a shared order-list fragment so each order row and group header draws and handles its
 * own taps. The fragment maps view type 0 to the order row holder and type 100 to a header holder.
 * It also sends taps on a row's more button to the long-click handler, which is empty here. The
 * order row holder binds category, batch and source labels by comparing the row with its
 * neighbours in the adapter list. On a tap it calls the sender, runs a recommended action, or
 * routes to a detail page. Call lookup, payment feedback and urge feedback each send an mtop
 * request, and on the paths that finish the flow they refetch the single row through the host
 * fragment.
 */
package com.milavan.task.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Action;
import com.milavan.component.base.Func;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.DataType;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.ReasonsView;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.user.R;
import com.milavan.task.Constains;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BgxCNListFragment extends CNListFragment {

    @Override
    protected ILoadStrategy customLoadStragy() {
        // Returns null, so this class provides no load strategy object of its own.
        return null;
    }

    @Override
    protected boolean isMyOrder(IOrder taking) {
        // Always false: no order in this list is reported as the current user's own.
        return false;
    }

    @Override
    protected void customViewHoldeMap(Map<Integer, IVHFactory> holderMap){
        // Calls the base mapping first so its entries exist, then puts view types 0 and 100.
        // Map.put replaces existing values, so these two keys override anything the base
        // registered under them.
        super.customViewHoldeMap(holderMap);
        // Each onCreate builds a new holder. Every row therefore gets its own instance with its
        // own cached view fields, which the holders rely on because they store views in fields.
        holderMap.put(0,new IVHFactory() {
            @Override
            public IViewHolder onCreate() {
                return new BgxOrderVH();
            }
        });
        holderMap.put(100, new IVHFactory() {
            @Override
            public IViewHolder onCreate() {
                return new HeaderVH();
            }
        });
    }

    /**
     * A tap on the more button becomes a long click on the button's parent row view, falling back
     * to the button itself when there is no usable parent. All other taps go to the base handler.
     */
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View v, ICard data, int pos) {
        if(v.getId()== R.id.item_more){
            View vv=null;
            // getParent returns a ViewParent, which is not always a View, so it is checked with
            // instanceof before the cast.
            if(v.getParent()!=null&&(v.getParent() instanceof View)){
                vv=(View)v.getParent();
            }
            onItemLongClick(adapter,vv==null?v:vv,data,pos);
            return;
        }
        super.onItemClick(adapter,v,data,pos);
    }

    // 空跑，屏蔽长按事件
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View v, ICard data, int pos) {
    }


    /**
     * Returns the stored value only when the object is non-null, the key is non-empty and the key
     * is present. A key that is present but holds null gives null, not the default. Example:
     * getStr(ext, "title", "确认反馈") on an object with no title key returns 确认反馈.
     */
    static String getStr(JSONObject o,String key,String defaultValue){
        if(o!=null&& TextUtils.isEmpty(key)==false&& o.containsKey(key)){
            return o.getString(key);
        }
        return defaultValue;
    }
    /**
     * Header row holder that shows a card's group name. cacheView stores the title view and
     * bindToData writes to it, so cacheView must run first for this holder.
     */
    public static class HeaderVH implements IViewHolder<ICard> {
        @Override
        public int getLayoutId() {
            return R.layout.bgx_header;
        }

        TextView titleView = null;

        @Override
        public void cacheView(final BaseRecyclerAdapter adapter, final SmartViewHolder holder) {
            titleView = holder.textView(R.id.title);
        }

        @Override
        public void bindToData(final BaseRecyclerAdapter adapter, final SmartViewHolder holder, final ICard data, int pos) {
            // A null group name is shown as an empty string, so a reused header view does not keep
            // an earlier title.
            titleView.setText(data.groupName() == null ? "" : data.groupName());
        }

        /**
         * Headers react to neither clicks nor long clicks.
         */
        @Override
        public void handleClick(BaseRecyclerAdapter adapter, View v, ICard data, int pos) {

        }

        @Override
        public void handleLongClick(BaseRecyclerAdapter adapter, View v, ICard data, int pos) {

        }
    }

    /**
     * Order row holder built on the common order holder. cacheView stores the extra views and
     * wires the more and message buttons to the holder as click listener. bindToData sets
     * per-order visibility on those views, and handleClick dispatches taps by view id.
     */
    public static class BgxOrderVH extends OrderVHolder {

        /**
         * View references filled in cacheView. They are null until then, so bindToData and
         * handleClick assume cacheView has already run for this holder.
         */
        TextView catText = null;
        TextView cat2Text = null;
        View mutiMask = null;
        ImageView itemMsg = null;
        protected View itemMore = null;

        //regist view and reuseable view id
        public void cacheView(final BaseRecyclerAdapter adapter, final SmartViewHolder holder) {
            super.cacheView(adapter, holder);
            catText = holder.textView(R.id.cat_text);
            mutiMask = holder.findViewById(R.id.mutiMask);
            itemMore = holder.findViewById(R.id.item_more);
            cat2Text = holder.textView(R.id.cat_2_text);

            itemMsg = holder.image(R.id.item_msg);
            // Listeners are set explicitly on these two extra views because the view-id branches
            // in onItemClick and handleClick expect taps from them.
            itemMore.setOnClickListener(holder);
            itemMsg.setOnClickListener(holder);
        }

        @Override
        public void bindToData(BaseRecyclerAdapter adapter, SmartViewHolder holder, IOrder data, int pos) {
            super.bindToData(adapter, holder, data, pos);
            // The cast requires the bound order to be a Taking. Any other IOrder would throw
            // ClassCastException here and again in handleClick.
            Taking order = (Taking) data;
            String cat = order.getSecondCatName();
            // The message button is hidden on every bind, whatever the order.
            itemMsg.setVisibility(View.GONE);


            // The secondary category label shows only for a non-empty name. Both branches set
            // visibility, so a recycled row never keeps the previous row's state.
            if (TextUtils.isEmpty(cat) == false) {
                catText.setText(cat);
                catText.setVisibility(View.VISIBLE);
            } else {
                catText.setVisibility(View.GONE);
            }
            // The mask appears only for orders that belong to a batch group.
            mutiMask.setVisibility(order.isBatchGroup() ? View.VISIBLE : View.GONE);
            // setTop comes from the parent holder. It is hidden for any list other than the undone
            // list and otherwise left as the parent set it.
            if (!Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_UNDONE, order.getTaskBelongList())) {
                setTop.setVisibility(View.GONE);
            }
            OrderCustomVO prohibitData=order.getSender();
            // The phone area is dimmed to 40% opacity when the sender asked not to be called, and
            // a null sender draws at full opacity. It stays tappable; handleClick decides whether
            // to call directly or warn first.
            phoneContainer.setAlpha(prohibitData!=null&&prohibitData.getRemarkProhibitCall()?0.4F:1);
            // The more button appears only in the undone list.
            itemMore.setVisibility(Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_UNDONE, order.getTaskBelongList()) ? View.VISIBLE : View.GONE);

            // The second label shows when this order's source matches, ignoring case, the source
            // of the card just before or just after it. Example: sources [A, a, B] show it at
            // positions 0 and 1 and hide it at position 2.
            List list = adapter.getAll();
            String currentSource = data.source();
            // A null source or a missing list hides the label.
            if (currentSource == null || list == null) {
                cat2Text.setVisibility(View.GONE);
            } else {
                String preSource = null;
                // A neighbour past either list edge, or one that is not an order (such as a
                // header), leaves its source null, and equalsIgnoreCase(null) is false.
                ICard preCard = pos > 0 ? (ICard) list.get(pos - 1) : null;
                if (preCard != null && (preCard instanceof IOrder)) {
                    preSource = ((IOrder) preCard).source();
                }

                String nextSource = null;
                ICard nextCard = pos < list.size() - 1 ? (ICard) list.get(pos + 1) : null;
                if (nextCard != null && (nextCard instanceof IOrder)) {
                    nextSource = ((IOrder) nextCard).source();
                }
                cat2Text.setVisibility(currentSource.equalsIgnoreCase(preSource) || currentSource.equalsIgnoreCase(nextSource) ? View.VISIBLE : View.GONE);
            }
        }

        //处理子单元内的点击事件
        public void handleClick(final BaseRecyclerAdapter adapter, View v, IOrder data, int pos) {
            // A more-button tap does nothing in this holder; the fragment's onItemClick is where
            // that id gets handled.
            int viewId = v.getId();
            if (R.id.item_more == viewId) {
                return;
            }
            // The message button acts only for single-type orders. For other data types the tap
            // falls through to the generic handling below.
            if (R.id.item_msg == viewId && data.getDataType() == DataType.TAKING.TYPE_SINGLE) {
                CommonRouter.getInstance().launch("ns_post_helper_page?task_order_id=" + data.getId());
                HunterTrack.getInstance().hit("list_2_ns_post_helper_page", null, new HashMap());
                return;
            }
            Taking order = (Taking) data;
            OrderCustomVO senderVO = order.getSender();
            final boolean isBatch = order.isBatchGroup();
            final Activity activity = adapter.getAttachActivity();
            // Records this order as the host fragment's last tapped order before any branch below,
            // the phone path included.
            OrderUtil.setLastOrder(adapter.getAttachFragment(), order);
            if (viewId == com.milavan.component.R.id.phone_view) {
                // Dials directly only when sender data exists and calling is not prohibited. A
                // null sender or the prohibit flag shows a warning dialog whose confirm button
                // still dials.
                if (senderVO != null && senderVO.getRemarkProhibitCall() == false) {
                    doPhone(activity, order);
                } else {
                    CNDialog.show(activity, "请注意", "客户要求不打电话，本单不会考核电联，如果没遇到找不到包裹等特殊情况，请尽量别打电话", "仍要拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doPhone(activity, order);
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                return;
            }


            // Starts an insight chain named from the data type, with the view category and order
            // id. For example, a data type of 2 gives the chain name t_2.
            InsightUtil.beginChain("t_" +data.getDataType(), order.getMajorViewCat(), order.getId());
            String targetOpt = null;
            // The action buttons carry an AbnormalTagInfo as their view tag. The primary button
            // uses its main key and the secondary button its second key; taps on any other view
            // leave targetOpt null.
            if (viewId == com.milavan.component.R.id.operate_btn) {
                targetOpt = ((AbnormalTagInfo) v.getTag()).getAbnormalTagKey();
            } else if (viewId == com.milavan.component.R.id.second_operate_btn) {
                targetOpt = ((AbnormalTagInfo) v.getTag()).getSecondKey();
            }
            // An action that handleOptClick consumes ends here. An empty, unsupported or unhandled
            // key falls through to the detail page, and the key is passed along.
            if (!TextUtils.isEmpty(targetOpt) && handleOptClick(adapter.getAttachActivity(), adapter.getAttachFragment(), order, targetOpt)) {
                return;
            }
            goDetail(order, targetOpt);
        }

        /**
         * Chooses the detail route. If the client-attributes JSON has skipTaskDetail equal to 1,
         * it opens the dynamic order-detail page. Otherwise it checks, in order, for a new
         * non-batch task, then a batch group, and falls back to the sender detail route.
         */
        protected void goDetail(Taking order, String targetOpt) {
            String attri = order.getClientAttributes();
            boolean isBatch = order.isBatchGroup();
            if (TextUtils.isEmpty(attri) == false) {
                JSONObject object = JSON.parseObject(attri);
                if (object != null && object.containsKey("skipTaskDetail") && object.getIntValue("skipTaskDetail") == 1) {
                    // Only the status description is URL-encoded before it is added; the order id
                    // is appended as it is.
                    String url = "dynamic_page?pageType=orderDetail&task_order_id=" + order.getId() + "&taskStatusDesc=" + URLEncoder.encode(order.getTaskStatusDesc());
                    // Adds the server time from the countdown utility. It also adds the
                    // recommended action key when one was tapped, for example printMail routed
                    // here from handleOptClick, and finally the scandev flag.
                    url += "&timestamp=" + CounterDownUtil.getInstance().getServerTime();
                    if (TextUtils.isEmpty(targetOpt) == false) {
                        url += "&recommendActionKey=" + targetOpt;
                    }
                    url += "&scandev=1";
                    CommonRouter.getInstance().launch(url);
                    return;
                }
            }
            // isBatchGroup is checked again here, so a new task that is also a batch takes the
            // batch branch.
            if (order.isNewTask() && order.isBatchGroup() == false) {
                CommonRouter.getInstance().launch("ns_taking_sender_detail?task_order_id=" + order.taskOrderId());
            } else if (isBatch) {
                String productCode = order.getProductCode();
                long group = order.getBatchGroupId();
                // XIAN_YU batch groups open the batch operate page with the task status; every
                // other product opens the batch detail page.
                if ("XIAN_YU".equals(productCode)) {
                    int taskStatus = order.getTaskStatus();
                    CommonRouter.getInstance().launch("ns_batch_operate?batchGroupId=" + group + "&taskStatus=" + taskStatus);
                } else {
                    CommonRouter.getInstance().launch("ns_batch_detail?batchGroupId=" + group);
                }
            } else {
                // The fallback route uses the require-order id rather than the task order id.
                CommonRouter.getInstance().launch("taking_sender_detail?order_id=" + order.getRequireOrderId() + "&backpage=order_list");
            }
        }


        /**
         * Asks the server for a masked sender number, then either dials it or shows the server's
         * prohibit message. The request carries the task order id when it is non-empty, otherwise
         * the batch group id when it is positive. If neither applies, the parameter map is sent
         * empty.
         */
        private void doPhone(final Activity activity, final Taking order) {
            CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
            Map param = new HashMap();
            final String id = order.getId();
            long batchGroupId = order.getBatchGroupId();
            String orderId = order.getTaskOrderId();
            if (orderId == null || orderId.isEmpty() == true) {
                if (batchGroupId > 0) {
                    param.put("batchGroupId", String.valueOf(batchGroupId));
                }
            } else {
                param.put("taskOrderId", orderId);
            }
            builder.setDataParam(param);
            builder.setApi("mtop.milavan.tdpower.querycallsenderinfo").setVersion("1.0");
            (new CNMtopNetwork()).send(Toolkit.getApplication(), builder.build(), new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject content = JSON.parseObject(data);
                        // A missing body, a missing data key or a success flag that is not true
                        // all give the same parse-failure toast.
                        if (content == null || content.containsKey("data") == false || content.getBooleanValue("success") == false) {
                            Toolkit.toast("小号获取为空解析失败");
                            return;
                        }
                        JSONObject dataObj = content.getJSONObject("data");
                        if (dataObj == null || dataObj.containsKey("senderTinyPhone") == false) {
                            Toolkit.toast("小号获取为空解析失败");
                            return;
                        }
                        String call = dataObj.getString("senderTinyPhone");
                        // prohibitCall defaults to false when absent. The warning dialog needs
                        // both the flag and a message; without a message the number is dialed.
                        boolean prohibitCall = dataObj.containsKey("prohibitCall") ? dataObj.getBoolean("prohibitCall") : false;
                        String prohibitMsg = dataObj.containsKey("prohibitMsg") ? dataObj.getString("prohibitMsg") : null;
                        if (prohibitCall && prohibitMsg != null) {
                            CNDialog.show(activity, "请注意", prohibitMsg, "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        } else {
                            // idType 1 is recorded as the batch value in the call tracking hit.
                            callSystem(activity, id, 1, call);
                        }
                    } catch (Exception e) {
                        // Any exception thrown while parsing or dialing ends in a toast, plus a
                        // tracking hit that carries the stack trace as its reason.
                        Toolkit.toast("小号获取解析失败");
                        Map dd = new HashMap();
                        dd.put("reason", Log.getStackTraceString(e));
                        HunterTrack.getInstance().hitS("tinyphoen-got-fail", null, dd);
                    }
                }

                @Override
                public void onFail(String method, String msg, String reason) {
                    // Shows the server message when it is non-empty, otherwise a generic failure
                    // text.
                    Toolkit.toast(TextUtils.isEmpty(msg) ? "小号获取失败" : msg);
                }
            }, true);
        }

        private void callSystem(final Activity activity, final String id, int idType, final String call) {
            // While the call_tiny_before record is below 3, an explanation dialog appears first
            // and dialing waits for its button. putRecord runs only after that confirmation. Once
            // the record reaches 3, dialing starts at once.
            if(CNPrefer.getInstance().getRecord("call_tiny_before")<3) {
                CNDialog.show(activity, "使用绑定号码拨打小号", "菜鸟裹裹为本次通话分配了专属小号,您必须使用[裹裹绑定]的手机号码拨打,其他号码拨打小号会失效,从而无法自己取消订单。" +
                                        "<p/><p/><div style='text-align:center;'>【请注意】</div><p/>拨打小号已改为[直接拨打]，如需要用副卡拨打可去右上角[偏好设置]进行设置", "知道了",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OrderUtil.callSystem(activity, id, call);
                                CNPrefer.getInstance().putRecord("call_tiny_before");
                            }
                        });
            }else{
                OrderUtil.callSystem(activity, id, call);
            }
            // The tracking hit is sent straight away in both branches, before any dialog
            // confirmation.
            Map utCall = new HashMap();
            utCall.put("id", id);
            utCall.put("batch", idType);
            HunterTrack.getInstance().hit("PICK_ORDER_CALL_CLICK", null, utCall);
        }

        /**
         * Returns true only when it fully handled the action; false makes handleClick open the
         * detail page instead. Keys are compared ignoring case. A key that LIST_OPT does not
         * support shows an upgrade toast and still falls through to the detail page.
         */
        private boolean handleOptClick(final Activity activity, final CNListFragment host, final Taking order, final String targetOpt) {
            if (TextUtils.isEmpty(targetOpt)) {
                return false;
            }
            if (Constains.LIST_OPT.isSupport(targetOpt) == false) {
                Toolkit.toast("暂不支持该操作，请升级app");
                return false;
            }
            if ("urgeTaskFeedback".equalsIgnoreCase(targetOpt)) {
                handleCuilan(activity, host, order);
                return true;
            }
            if ("payedOffline".equalsIgnoreCase(targetOpt)) {
                handlePay(activity, host, order, true);
                return true;
            }
            if ("unPay".equalsIgnoreCase(targetOpt)) {
                handlePay(activity, host, order, false);
                return true;
            }
            if("askForVisitTime".equalsIgnoreCase(targetOpt)){
                CommonRouter.getInstance().launch("ns_post_helper_page?task_order_id=" + order.getId());
                HunterTrack.getInstance().hit("list_2_ns_post_helper_page", null, new HashMap());
                return true;
            }
            // printMail opens the detail page itself and returns true, so handleClick does not
            // open it a second time.
            if("printMail".equalsIgnoreCase(targetOpt)){
                goDetail(order,targetOpt);
                return true;
            }
            return false;
        }

        /**
         * Reports offline payment state after user confirmation: payed true reports the order as
         * paid offline, false as unpaid. No request is sent until confirm is tapped. On success
         * the row is refetched through the host.
         */
        private void handlePay(final Activity activity, final CNListFragment host, final Taking order, final boolean payed) {
            String title = payed ? "确认已线下收款" : "确认未收款";
            String hint = payed ? "确认已线下收款的订单，系统将通过您绑定的代扣支付宝账户代扣对应订单金额" : "未收款订单，系统将对消费者发起平台催付";

            CNDialog.show(activity, title, hint, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Map params = new HashMap();
                    CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
                    params.put("taskOrderId", order.getTaskOrderId());
                    // hasPayed is sent as the string true or false.
                    params.put("hasPayed", (payed + ""));
                    builder.setApi("mtop.milavan.tdpower.waitconfirmtask.feedback").setVersion("1.0");
                    builder.setDataParam(params);
                    Toolkit.showLoading(activity);
                    (new CNMtopNetwork()).send(activity.getApplicationContext(), builder.build(), new ICNNetWorkResultListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            Toolkit.hidLoading();
                            refreshOne(host, order);
                            Toolkit.toast("已收到您的反馈");
                        }

                        @Override
                        public void onFail(String method, String msg, String reason) {
                            Toolkit.hidLoading();
                            Toolkit.toast(TextUtils.isEmpty(msg) ? "网络请求失败，请稍后再试" : msg);
                        }
                    }, true);
                    // The dialog is dismissed right after the request is sent, without waiting for
                    // the response; the loading indicator covers the wait.
                    dialog.dismiss();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }


        /**
         * Runs urge feedback in two requests. The first loads feedback choices for the batch group
         * or the single order. After the user picks a choice, the second uploads its code. The row
         * is refetched when the server reports failure, when no choices come back, and after a
         * successful upload.
         */
        private void handleCuilan(final Activity activity, final CNListFragment host, final Taking order) {
            Map param = new HashMap();
            CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
            final boolean isBatch=order.isBatchGroup();
            if(isBatch){
                param.put("batchGroupId",""+order.getBatchGroupId());
            }else {
                param.put("taskOrderId", order.getTaskOrderId());
            }
            builder.setApi("mtop.milavan.tdpower.urgetask.feedback.config").setVersion("1.0");
            builder.setDataParam(param);
            Toolkit.showLoading(activity);
            (new CNMtopNetwork()).send(activity.getApplicationContext(), builder.build(), new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    Toolkit.hidLoading();
                    JSONObject json = JSON.parseObject(data);
                    // Only an explicit success of false counts as an error here. The message is
                    // taken from errorMsg, but data.data.errorMessage takes priority when present.
                    if (json.containsKey("success") && !json.getBooleanValue("success")) {
                        String msg = json.getString("errorMsg");
                        if(json.containsKey("data")){
                            JSONObject obj=json.getJSONObject("data");
                            if(obj!=null&&obj.containsKey("data")&&obj.getJSONObject("data").containsKey("errorMessage")){
                                msg=obj.getJSONObject("data").getString("errorMessage");
                            }
                        }
                        // An empty message falls back to a generic network-failure text.
                        msg = TextUtils.isEmpty(msg) ? "网络请求失败，请稍后再试" : msg;
                        if(host!=null){

                            host.featchOne(order);
                        }
                        Toolkit.toast(msg);
                        return;
                    }
                    // Unwraps nested data objects up to three levels, each step only when the key
                    // exists. The choices are therefore read from the top level, data, data.data
                    // or data.data.data, depending on where unwrapping stopped.
                    if(json.containsKey("data")&&json.containsKey("success")&&json.getBooleanValue("success")){
                        json=json.getJSONObject("data");
                        if(json!=null&&json.containsKey("data")){
                            json=json.getJSONObject("data");
                            if(json!=null&&json.containsKey("data")){
                                json=json.getJSONObject("data");
                            }
                        }
                    }
                    // Each unwrap only replaces json when the key is present, but a present key
                    // holding null leaves json null. That is handled like a response with no choices.
                    if (json == null) {
                        refreshOne(host, order);
                        return;
                    }
                    json.getString("helpPageUrl");
                    String tips = json.getString("tips");
                    // Each config becomes a choice: code is the value uploaded later, name is the
                    // shown label, and confirmBox, if any, is kept as extra for a confirmation
                    // dialog.
                    JSONArray configs = json.getJSONArray("configs");
                    List<ReasonsView.Item> choices = new ArrayList<>();
                    if (configs != null && configs.size() > 0) {
                        for (int i = 0; i < configs.size(); i++) {
                            JSONObject obj = configs.getJSONObject(i);
                            ReasonsView.Item item = new ReasonsView.Item();
                            item.setValue(obj.getString("code"));
                            item.setName(obj.getString("name"));
                            item.setExtra(obj.getJSONObject("confirmBox"));
                            choices.add(item);
                        }
                    }
                    if (choices.size() > 0) {
                        // The callback gets the picker dialog and the user's selection; only the
                        // first selected item is used.
                        showCui(activity, choices, tips, new Func<DialogInterface, ReasonsView.SelectResult>() {
                            @Override
                            public void onFun(final DialogInterface picker, final ReasonsView.SelectResult result) {
                                // An empty selection only shows a toast and leaves the picker open
                                // for another try.
                                if (result == null || result.selected.size() <= 0) {
                                    Toolkit.toast("请选择反馈选项");
                                } else {

                                    final ReasonsView.Item item = result.selected.get(0);
                                    Object obj=item.getExtra();
                                    // With confirmBox data, a second dialog is built from its
                                    // title, content and button texts, each defaulting through
                                    // getStr. Without it, the code is uploaded at once.
                                    if(obj!=null){
                                        JSONObject ext=(JSONObject)obj;
                                        String title=getStr(ext,"title","确认反馈");
                                        String cancelBtn=getStr(ext,"cancelBtn","取消");
                                        String okBtn=getStr(ext,"okBtn","确定");
                                        // The default content names the picked choice; a choice
                                        // named X gives 请确认选择：X.
                                        String content=getStr(ext,"content","请确认选择："+item.getName());
                                        CNDialog.show(activity, title,content, okBtn, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                                Toolkit.showLoading(activity);
                                                submitCui(activity, order.getId(), item.getValue(), new Action<Boolean>() {
                                                    @Override
                                                    public void onAction(Boolean done) {
                                                        Toolkit.hidLoading();
                                                        // On failure both dialogs stay open so the user can
                                                        // retry; submitCui has already shown the error
                                                        // toast.
                                                        if (done) {
                                                            refreshOne(host, order);
                                                            dialog.dismiss();
                                                            picker.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        }, cancelBtn, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }else {
                                        Toolkit.showLoading(activity);
                                        submitCui(activity, order.getId(), item.getValue(), new Action<Boolean>() {
                                            @Override
                                            public void onAction(Boolean done) {
                                                Toolkit.hidLoading();
                                                // Here only the picker needs closing, since no
                                                // confirmation dialog was opened.
                                                if (done) {
                                                    refreshOne(host, order);
                                                    picker.dismiss();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        // With no choices to offer, the row is just refetched.
                        refreshOne(host, order);
                    }
                }

                @Override
                public void onFail(String method, String msg, String reason) {
                    Toolkit.hidLoading();
                    msg = TextUtils.isEmpty(msg) ? "网络请求失败，请稍后再试" : msg;
                    Toolkit.toast(msg);
                }
            }, false);
        }

        /**
         * Refetches a single order through the host list and skips the call when the host is null.
         */
        private void refreshOne(CNListFragment host, IOrder order) {
            if (host != null) {
                host.featchOne(order);
            }
        }

        /**
         * Uploads the chosen feedback code for the order. Any success response reports true
         * without the body being read. A failure shows a toast with the server message and then
         * reports false.
         */
        private void submitCui(final Activity activity, final String orderId, final String code, final Action<Boolean> callback) {
            CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
            Map param = new HashMap();
            param.put("taskOrderId", orderId);
            param.put("configCode", code);
            // The upload uses the order's id as taskOrderId, while the config request uses
            // getTaskOrderId.
            builder.setApi("mtop.milavan.tdpower.urgetask.feedback.upload").setVersion("1.0");
            builder.setDataParam(param);
            (new CNMtopNetwork()).send(activity.getApplicationContext(), builder.build(), new ICNNetWorkResultListener<String>() {
                @Override
                public void onSuccess(String data) {
                    if (callback != null) {
                        callback.onAction(true);
                    }
                }

                @Override
                public void onFail(String method, String msg, String reason) {
                    Toolkit.toast("反馈失败：" + msg);
                    if (callback != null) {
                        callback.onAction(false);
                    }
                }
            }, true);

        }
    }
}
