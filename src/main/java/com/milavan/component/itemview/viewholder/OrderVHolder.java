/*
 * Binds one order row of a RecyclerView list and reacts to taps on it. cacheView must run first:
 * it looks up each child view once, styles some of them, and registers the SmartViewHolder as
 * their click listener. bindToData then only fills, shows or hides those cached views from an
 * IOrder, so every branch must reset what a recycled row may still show. Clicks come back through
 * handleClick, which builds one tracking parameter map, clears the new-order highlight, then
 * branches on the clicked view id to dial, open a link or detail page, or show a tag dialog. The
 * offline progress views exist only when Switcher.SUPPORT_OFFLINE_DETAIL_OPT is set.
 */
package com.milavan.component.itemview.viewholder;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.Action;
import com.milavan.component.base.Func;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.constants.DataType;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.AbnormalView;
import com.milavan.component.ui.AliveProgressLayout;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.ReasonsView;
import com.milavan.component.ui.tags.SpecialTagView;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.MapRoadCalDataManager;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.bean.TimeData;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderVHolder implements IViewHolder<IOrder> {
    public static final String TAG = "TakingViewHolder";
    /**
     * Shared by every holder instance and built once at class load; tagValid is applied when the
     * contact's valid call status is 1, tagInValid otherwise and as the starting style in
     * cacheView.
     */
    static TagView.Style tagValid = TagStyleFactory.phoneTag(true);
    static TagView.Style tagInValid = TagStyleFactory.phoneTag(false);
    /**
     * Overlay marking an unseen order; bindToData sets its alpha to 1 or 0, and hideMask fades it
     * out after the first click.
     */
    protected View newMask = null;
    protected View outLineMask = null;
    protected TextView timeStatus = null;
    protected TextView address = null;

    protected TextView name = null;
    protected TextView extra = null;
    protected TagView topRight = null;
    protected TagContainerLayout tags = null;
    protected View tagContainer = null;
    protected View phoneContainer = null;
    protected View setTop = null;

    protected ImageView phone = null;
    protected ImageView phoneStatus = null;
    protected AbnormalView abnormalTags = null;
    protected SpecialTagView urgentTag = null;
    protected SpecialTagView urgentTag1 = null;
    protected TagView phoneTag = null;

    /**
     * Both stay null unless offline detail support is switched on, so any use must sit behind that
     * same switch.
     */
    protected AliveProgressLayout aliveProgressLayout = null;
    protected ImageView aliveStateTag = null;
    /**
     * May stay null if the layout has no such view; showViewType checks for that before use.
     */
    View viewType = null;

    @Override
    public int getLayoutId() {
        return R.layout.taking_list_item;
    }

    /**
     * Fades the new-order overlay from its current alpha to 0 over 800 ms, slowing toward the end;
     * cacheView must have run so newMask is set.
     */
    public void hideMask() {
        newMask.animate().alpha(0).setDuration(800).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void cacheView(BaseRecyclerAdapter adapter, SmartViewHolder holder) {
        // create
        newMask = holder.findViewById(R.id.new_mask);
        outLineMask = holder.findViewById(R.id.out_line_mask);
        timeStatus = holder.textView(R.id.time_status);
        address = holder.textView(R.id.address_view);
        DisplayUtil.setBoldStyle(address, 1.0f);
        DisplayUtil.setBoldStyle(timeStatus, 1.0f);
        name = holder.textView(R.id.name_view);
        extra = holder.textView(R.id.extraView);
        // The phone tag starts with the invalid style; bindToData sets its text, style and
        // visibility per row.
        phoneTag = (TagView) holder.findViewById(R.id.phone_tag);
        phoneTag.setImage(DisplayUtil.getBitmap(R.drawable.phone_tag, true));
        phoneTag.setTagStyle(tagInValid);
        // The holder is the listener for every clickable child here, so taps come back to
        // handleClick with the clicked view, which is told apart by its id.
        phoneTag.setOnClickListener(holder);
        topRight = holder.tagView(R.id.topRight);
        topRight.setImage(R.drawable.dwd_goto_evaluate_arrow);
        topRight.setSelected(true);
        topRight.setImgLeft(false);

        urgentTag = (SpecialTagView) holder.findViewById(R.id.urgentTag);
        urgentTag1 = (SpecialTagView) holder.findViewById(R.id.urgentTag1);
        tags = (TagContainerLayout) holder.findViewById(R.id.tags);
        tags.disableTouch();
        tagContainer = holder.findViewById(R.id.tag_layout);
        phoneContainer = holder.findViewById(R.id.phone_layout);
        phone = holder.image(R.id.phone_view);
        setTop = holder.image(R.id.set_top);
        phoneStatus = holder.image(R.id.phone_status);
        abnormalTags = (AbnormalView) holder.findViewById(R.id.abnormalTags);
        // Action taps inside the abnormal tag view also go to the holder; handleClick treats an
        // operate_btn id there specially and reads an AbnormalTagInfo from that view's tag.
        abnormalTags.setActionListener(holder);

        // add listeners
        phone.setOnClickListener(holder);
        topRight.setOnClickListener(holder);

        // bindToData checks the same flag before touching these views, since they are null when it
        // is off.
        if (Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            aliveProgressLayout = (AliveProgressLayout) holder.findViewById(R.id.layout_alive_progress);
            aliveStateTag = (ImageView) holder.findViewById(R.id.image_alive_state);
            aliveProgressLayout.setOnClickListener(holder);
            aliveStateTag.setOnClickListener(holder);
        }

        viewType = holder.findViewById(R.id.view_type);

    }

    @Override
    public void bindToData(final BaseRecyclerAdapter adapter, final SmartViewHolder holder, final IOrder data, int position) {
        // The status text starts as the status description and may be replaced or extended by the
        // time text below.
        String statusDesc = data.statusDesc();

        TimeData timeData = data.timeDesc();
        if (timeData != null) {
            if (!TextUtils.isEmpty(timeData.text)) {
                // Example: status "Picked" and time "10 min" give "Picked  10 min" with the switch
                // on, or just "10 min" with it off; an empty status yields only the time text
                // either way.
                if (Switcher.STATUS_ALWAYS_SHOW) {
                    statusDesc = (TextUtils.isEmpty(statusDesc) ? "" : statusDesc + "  ") + timeData.text;
                } else {
                    statusDesc = timeData.text;
                }
            }
            // Time states 1 and 3 are drawn in the urgent colour; any other state, or missing time
            // data, uses the main colour.
            boolean isUrgent = (timeData.state == 1 || timeData.state == 3);
            timeStatus.setTextColor(DisplayUtil.getColor(isUrgent ? R.color.urgent : R.color.dwd_main_color));
        } else {
            timeStatus.setTextColor(DisplayUtil.getColor(R.color.dwd_main_color));
        }
        // Hidden only when both the status description and the time text are empty.
        if (TextUtils.isEmpty(statusDesc)) {
            timeStatus.setVisibility(View.GONE);
        } else {
            setText(timeStatus, statusDesc);
            timeStatus.setVisibility(View.VISIBLE);
        }

        final String addr = data.mainAddress();
        if (TextUtils.isEmpty(addr)) {
            address.setVisibility(View.GONE);
        } else {
            // Editable building numbers are rendered by OrderUtil.handleBuildNoTv; when its
            // callback reports true the whole row's views are refreshed so the new value shows.
            if (data.canEditBuildNo()) {
                OrderUtil.handleBuildNoTv(holder.getActivity(), address, data, new Action<Boolean>() {
                    @Override
                    public void onAction(Boolean data) {
                        if (data) {
                            SmartViewHolder h = holder;
                            if (h != null) h.refreshItemViews();
                        }
                    }
                });
            } else {
                setText(address, addr);
            }
            address.setVisibility(View.VISIBLE);
            // The size comes from OrderUtil.getFontSp given three candidate sp values; the name
            // line below uses the smaller 12, 14, 16 set.
            address.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.getFontSp(15, 17, 19));
        }

        // Alpha is used instead of visibility so hideMask can fade it later; a recycled row is
        // reset to 0 for orders that are not new.
        if (data.isNew()) {
            newMask.setAlpha(1.0f);
        } else {
            newMask.setAlpha(0.0f);
        }

        outLineMask.setVisibility(data.isOutline() ? View.VISIBLE : View.GONE);

        String ownerName = data.name();
        String phoneNo = data.originPhone();
        // The line joins the name passed through DisplayUtil.cellString with 8, four spaces, and
        // the phone passed through DisplayUtil.maskPhone; either part may be empty, and the line
        // is hidden only when both are.
        if (!TextUtils.isEmpty(ownerName) || !TextUtils.isEmpty(phoneNo)) {
            setText(name, (TextUtils.isEmpty(ownerName) ? "" : DisplayUtil.cellString(ownerName, 8))
                    + "    " + (TextUtils.isEmpty(phoneNo) ? "" : DisplayUtil.maskPhone(phoneNo)));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, OrderUtil.getFontSp(12, 14, 16));
            name.setVisibility(View.VISIBLE);
        } else {
            name.setVisibility(View.GONE);
        }
        CNTag ctt = data.topRight();
        if(ctt == null) {
            topRight.setVisibility(View.GONE);
        } else {
            // The tag's colour is a resource id, resolved here and applied to both border and
            // text.
            int color = topRight.getContext().getResources().getColor(ctt.getColor());
            topRight.setTagBorderColor(color);
            topRight.setTagTextColor(color);
            topRight.setText(ctt.getTag());
            topRight.setVisibility(View.VISIBLE);
        }
        String subInfo = data.extraDesc();

        if (TextUtils.isEmpty(subInfo)) {
            extra.setVisibility(View.GONE);
        } else {
            // Batch orders go through DisplayUtil.setTextWihHl; other types get plain text.
            if(data.getDataType() == DataType.TAKING.TYPE_BATCH) {
                DisplayUtil.setTextWihHl(extra, subInfo);
            } else {
                setText(extra, subInfo);
            }
            extra.setVisibility(View.VISIBLE);
        }

        List<CNTag> labels = data.tags();
        if (labels == null || labels.size() <= 0) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setTags(labels);
            tags.setVisibility(View.VISIBLE);
        }
        // At most two urgent tags are shown and further entries are ignored; a list of three shows
        // items 0 and 1, a list of one hides the second slot.
        List<CNTag> urgentTags = data.urgentTags();
        if (urgentTags == null || urgentTags.size() <= 0) {
            urgentTag.setVisibility(View.GONE);
            urgentTag1.setVisibility(View.GONE);
        } else {
            urgentTag.setCNTag(urgentTags.get(0));
            urgentTag.setVisibility(View.VISIBLE);
            if(urgentTags.size() > 1){
                urgentTag1.setCNTag(urgentTags.get(1));
                urgentTag1.setVisibility(View.VISIBLE);
            } else {
                urgentTag1.setVisibility(View.GONE);
            }
        }

        OrderCustomVO vo = data.getContact();
        // 获取手机号码
        if (TextUtils.isEmpty(phoneNo) || !Switcher.PHONE_ALWAYS_SHOW && phoneNo.contains("*")) {
            phoneContainer.setVisibility(View.GONE);
        } else {
            phoneContainer.setVisibility(View.VISIBLE);
            int validCallStatus = vo.getValidCallStatus();
            // Status 1 shows the valid label and style, other values the invalid ones; statuses -1
            // and 3, and any batch order, hide the tag entirely.
            boolean phoneValid = validCallStatus == 1;
            phoneTag.setText(phoneValid ? "有效电联" : "未有效电联");
            phoneTag.setTagStyle(phoneValid ? tagValid : tagInValid);
            phoneTag.setVisibility((validCallStatus == -1 || validCallStatus == 3 || data.getDataType() == DataType.TAKING.TYPE_BATCH)? View.GONE : View.VISIBLE);
            final int callStatus = vo.getCallStatus();
            // The call icon shows when a call ahead is needed or the call status is 20 or 30; 20
            // picks the unaccepted image, any other status the accepted one.
            phoneStatus.setVisibility((vo.getNeedCallAhead() || callStatus == 20 || callStatus == 30) ? View.VISIBLE : View.GONE);
            phoneStatus.setImageResource(callStatus == 20 ? R.drawable.call_unaccept : R.drawable.call_accepted);
        }

        List<AbnormalTagInfo> tagList = data.abnormals();
        if (tagList != null && tagList.size() > 0) {
            abnormalTags.setVisibility(View.VISIBLE);
            abnormalTags.setTagList(tagList);
        } else {
            abnormalTags.setVisibility(View.GONE);
        }

        // Offline operations are looked up with type 1 and this order's task id. The uploading
        // icon spins only while an operation is executing. The animation is cleared otherwise,
        // so a recycled row does not keep spinning.
        if (Switcher.SUPPORT_OFFLINE_DETAIL_OPT) {
            boolean isOffline = OfflineManager.getInstance()
                    .canExecute(1, data.taskOrderId());
            boolean isExecuting = OfflineManager.getInstance()
                    .isExecuting(1, data.taskOrderId());
            if (isOffline) {
                aliveStateTag.setVisibility(View.VISIBLE);
                if (isExecuting) {
                    aliveStateTag.setImageResource(R.drawable.operate_uploading);
                    applyRotateAnimation(aliveStateTag);
                } else {
                    aliveStateTag.clearAnimation();
                    aliveStateTag.setImageResource(R.drawable.operate_waiting);
                }
            } else {
                aliveStateTag.clearAnimation();
                aliveStateTag.setVisibility(View.GONE);
            }
            // The progress layout is shown and filled only for non-empty operation data; otherwise
            // it is hidden so a recycled row shows no earlier order's nodes.
            JSONObject operationData = OfflineManager.getInstance()
                    .getOperationData(1, data.taskOrderId());
            if (operationData != null && !operationData.isEmpty()) {
                aliveProgressLayout.setVisibility(View.VISIBLE);
            } else {
                aliveProgressLayout.setVisibility(View.GONE);
            }

            if (operationData != null && !operationData.isEmpty()) {
                aliveProgressLayout.createNodesFromData(operationData);
            }
        }

        setTop.setVisibility(data.isSetTop() ? View.VISIBLE : View.GONE);
    }

    /**
     * Spins the view once per 800 ms around its own centre, repeating without end until bindToData
     * calls clearAnimation on it.
     */
    private void applyRotateAnimation(ImageView view) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        //使用插值器Interpolator  匀速（参考）
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View view, IOrder data, int position) {
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, final View view, final IOrder data, int position) {
        Log.v(TAG, "alpha:" + view.getAlpha());
        final Map<String, Object> params = new HashMap<>();

        CNListFragment listFragment = adapter.getAttachFragment();
        if(listFragment != null) {
            Map<String, Object> map = listFragment.getContextMap();
            if(map != null) {
                params.putAll(map);
            }
        }
        params.put("taskOrderId", data.getId());
        params.put("dataType", data.getDataType());
        params.put("name", data.name());
        // Every order clicked here must be a Taking, or this cast throws ClassCastException.
        final Taking od = (Taking) data;
        final OrderCustomVO v = od.getContact();
        if (v != null) {
            AMapLocation loc = DistanceUtil.getLocation(Toolkit.getApplication());
            // Distance is added only with a location fix and both contact coordinates non-empty;
            // parseDouble throws on text that is not a number.
            if (loc != null && !TextUtils.isEmpty(v.getLatitude()) && !TextUtils.isEmpty(v.getLongitude())) {
                double dis = DistanceUtil.calculateDistance(Double.parseDouble(v.getLatitude()), Double.parseDouble(v.getLongitude())
                        , loc.getLatitude(), loc.getLongitude());
                params.put("distance", dis);
            }
        }

        // Example: an end time 600,000 ms ahead gives 600000/1000/60 = 10 minutes, truncated by
        // integer division; an end time already past gives a negative count, and a non-positive
        // end time records -1.
        if (od.getTimeEnd() > 0L) {//剩余分钟数
            params.put("remainTime", (od.getTimeEnd() - System.currentTimeMillis())/1000/60);
        } else {
            params.put("remainTime", -1);
        }

        // Both slots start at -1, are overwritten by the path plan lookups for the order's group,
        // then stored on the order.
        int[] indexArr = new int[] {-1, -1};
        indexArr[0] = MapRoadCalDataManager.findPathPlanIndex(data.groupId());
        indexArr[1] = MapRoadCalDataManager.findPathPlanCurIndex(data.groupId(), 1);
        data.setPathPlanIndex(indexArr);

        OrderUtil.setLastOrder(adapter.getAttachFragment(), data);
        // The first click clears the new flag both on the order and in OfflineManager before
        // fading the mask, so a later rebind keeps the mask at 0.
        if (data.isNew()) {
            data.setNew(false);
            OfflineManager.getInstance().setOrderNew(1, data.getId(), false);
            hideMask();
        }

        final String event = data.getId();
        int id = view.getId();
        // Calling a timed-out order whose urgent group status is at least GROUP first shows a
        // warning dialog, and the call and its tracking hit happen only on its positive button;
        // otherwise both happen at once.
        if (id == R.id.phone_view) {
            if(od.getUrgentGroupStatus() >= DataType.URGENT_GROUP_STATUS.GROUP && od.isTimeout()) {
                CNDialog.Builder b = new CNDialog.Builder(view.getContext());
                TextView tv = new TextView(view.getContext());
                tv.setText("当前此包裹已超时，请您友好沟通以免造成投诉");
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(DisplayUtil.getColor(R.color.black));
                b.setTitle("请注意").setContentView(tv)
                 .setAutoDismiss(true).setCancelable(true).setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderUtil.doPhone(view.getContext(), event, od.getFulfilTaskId(), v);
                        params.put("type", "1");
                        HunterTrack.getInstance().hit("PICK_ORDER_CALL_CLICK", null, params);
                    }
                });
                b.create().show();
            } else {
                OrderUtil.doPhone(view.getContext(), event, od.getFulfilTaskId(), v);
                params.put("type", "1");
                HunterTrack.getInstance().hit("PICK_ORDER_CALL_CLICK", null, params);
            }
        } else if (id == R.id.topRight) {
            CNTag ctt = data.topRight();
            // With an operation code the detail page opens with it and the chain key uses the
            // "t_l_" prefix; without one the URL opens directly under "t_". No URL opens nothing,
            // yet the tracking hit below still fires.
            if(ctt != null && !TextUtils.isEmpty(ctt.getJumpUrl())) {
                if(!TextUtils.isEmpty(ctt.getOperCode())) {
                    OrderUtil.openDetailPage(view.getContext(), ctt.getJumpUrl(), true, ctt.getOperCode());
                    InsightUtil.beginChain("t_l_" + data.getDataType(), od.getMajorViewCat(), od.getId());
                } else {
                    OrderUtil.openURL(ctt.getJumpUrl());
                    InsightUtil.beginChain("t_" + data.getDataType(), od.getMajorViewCat(), od.getId());
                }
            }
            HunterTrack.getInstance().hit("taking-item-topright", null, params);
        } else if (id == R.id.phone_tag) {
            OrderUtil.showPhoneTag(adapter.getAttachActivity(), data.getContact());
            HunterTrack.getInstance().hit("taking-item-phone", null, params);
        } else if (id == R.id.layout_alive_progress || id == R.id.image_alive_state) {//点击保活进度以及状态
            OrderUtil.showAliveTag(adapter.getAttachActivity(), data.getContact());
            HunterTrack.getInstance().hit("operation-progress", null, params);
        } else {// 列表整体点击
            String jumpUrl = data.jumpUrl();
            // For an abnormal tag's operate button, a clickable tag appends its key as
            // autoOperCode; the parameter starts with &, so it joins a query string already in the
            // URL.
            if(id == R.id.operate_btn) {
                AbnormalTagInfo tag = (AbnormalTagInfo) view.getTag();
                if(tag.canClick()) {
                    jumpUrl += "&autoOperCode=" + tag.getAbnormalTagKey();
                }
            }
            InsightUtil.beginChain("t_" + data.getDataType(), od.getMajorViewCat(), od.getId());
            // Batch orders open the URL as a new page; others first mark the list fragment unseen
            // and open the cached detail page. The chosen mode and final URL go into the hit sent
            // to the UT and SLS plans.
            if(data.getDataType() == DataType.TAKING.TYPE_BATCH) {
                OrderUtil.openURL(jumpUrl);
                params.put("mode", "newPage");
            } else {
                CNListFragment fragment = adapter.getAttachFragment();
                if(fragment != null) fragment.setCanSee(false);
                OrderUtil.openDetailPage(view.getContext(), jumpUrl);
                params.put("mode", "cachePage");
            }
            params.put("jumpUrl", jumpUrl);
            HunterTrack.getInstance().hit("taking-item-click", null, params, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
        }

    }

    /**
     * Without a building number the plain address is set; otherwise the text is building number, a
     * bar, then address, with the first buildNo.length() characters passed to setTextWihHl.
     * Example: "12" and "Main St" give "12|Main St" with range 0 to 2.
     */
    private void setAddressWihthBuidNo(TextView addr, String data, final String buildNo) {
        if(TextUtils.isEmpty(buildNo)) {
            setText(addr, data);
            return;
        }
        String text = buildNo + "|" + data;
        DisplayUtil.setTextWihHl(addr, text, 0, buildNo.length(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Every row text in this class goes through this protected method, so a subclass can change
     * how all of them are applied.
     */
    protected void setText(TextView v, String text) {
        v.setText(text);
    }

    /**
     * Shows or hides the view-type marker; ignored when the layout has none.
     */
    public void showViewType(boolean enable) {
        if(viewType != null) {
            viewType.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows a reason-selection dialog from items with preId preselected. Auto-dismiss is off, and
     * the positive button passes the dialog and the current selection to the callback, which may
     * be null.
     */
    protected void showCui(Activity context, List<ReasonsView.Item> items, String preId, final Func<DialogInterface, ReasonsView.SelectResult> callback) {
        CNDialog.Builder ab = new CNDialog.Builder(context);
        final ReasonsView view = new ReasonsView(context);
        view.setSelections(items, preId);
        ab.setTitle("催揽反馈").setAutoDismiss(false).setContentView(view)
          .setCancelable(true).setPositiveButton("立即反馈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReasonsView.SelectResult rs = view.getResult();
                if(callback != null) callback.onFun(dialog, rs);
            }
          });
        ab.create().show();
    }
}
