/*
 * Presents a pending-pickup order record, whose fields come from DwdOrderItemDTO, as a list item
 * through the IOrder and ITimerRefresh contracts. Most getters derive display text, ids, counts
 * and links from the sender contact and order fields, and many branch on the global Switcher.BGX
 * mode and on cardType. prepare() must run before topRight(), tags(), urgentTags() or the grouping
 * getters give full results: it caches the top-right action tag and the tag lists, raises the
 * urgent group status, resolves the custom group and pin state, and then seeds the countdown.
 * fillWith() copies display state from an earlier instance of the same order. onTimerRefresh()
 * keeps the countdown TimeData in step with doneTime().
 */
package com.milavan.component.itemview.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.component.R;
import com.milavan.component.bean.bgx.BgxRecommend;
import com.milavan.component.bean.sub.DwdOrderItemDTO;
import com.milavan.component.bean.sub.FlowActionsDTO;
import com.milavan.component.bean.sub.TagInfo;
import com.milavan.component.bean.sub.group.CustomGroup;
import com.milavan.component.constants.DataType;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.bean.TimeData;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.foundation.util.TimeUtil;
import com.milavan.hunter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待揽收单
 */
public class Taking extends DwdOrderItemDTO implements IOrder, ITimerRefresh {

    //路径规划下标
    int[] pathPlanIndexs = new int[]{-1, -1};

    /**
     * Cached result of prepareTopRight(); stays null until prepare() runs or fillWith() copies it.
     */
    CNTag _topRight = null;
    /**
     * Built by prepareTags() during prepare(); read through tags().
     */
    List<CNTag> _tags = null;//标签信息
    /**
     * Only prepareTags() changes this, and only to true, when an urgeTag with extra info is found;
     * urgent() maps it to 1000.
     */
    private boolean isUrgent = false;

    /**
     * Taken from the agingLevel extra of an agingTag during prepareTags(); stays 0 otherwise.
     */
    private int agingLevel = 0;
    private String agingKey = null;//时效类型
    /**
     * Raised with Math.max to GROUP by prepareTags() or set through setUrgentGroupStatus(); at
     * GROUP it overrides groupId(), groupName(), urgent() and isSetTop().
     */
    private int urgentGroupStatus = 0;
    /**
     * Tags for the key-attention group, filled through putUrgentTag() and read through
     * urgentTags().
     */
    List<CNTag> urgentTags = null;

    /**
     * Pin flag, set in prepare() from CardManager or through setTop().
     */
    boolean isSetTop = false;
    boolean isNew = false;
    boolean isOutline = false;

    /**
     * -1 means not set yet.
     */
    long featchTime = -1;
    long localOperTime = -1;

    /**
     * Countdown state: onTimerRefresh() drops it to null once doneTime() is positive and rebuilds
     * it otherwise.
     */
    TimeData timeData = null;

    /**
     * Left out of JSON serialization; prepare() resolves it from GroupManager and
     * groupId()/groupName() fall back to it.
     */
    @JSONField(serialize = false)
    CustomGroup customGroup = null;//自定义分组
    /**
     * Stays at Double.MAX_VALUE until setDistance() is called.
     */
    double distance = Double.MAX_VALUE;

    @Override
    public String taskOrderId() {
        return taskOrderId;
    }

    @Override
    public String mainAddress() {
        // Joins district and address with no separator, and each empty part becomes "". For
        // example "DistrictA" + "Street 1" gives "DistrictAStreet 1". A null sender gives null,
        // and two empty parts give "".
        if (sender == null) {
            return null;
        }
        String district = sender.getDistrictName();
        String address = sender.getAddress();

        return (TextUtils.isEmpty(district) ? "" : district)
                + (TextUtils.isEmpty(address) ? "" : address);
    }

    @Override
    public String name() {
        if (sender == null) {
            return null;
        }
        return sender.getName();
    }

    @Override
    public TimeData timeDesc() {
        return timeData;
    }

    @Override
    public String statusDesc() {
        // BGX mode reads taskStatusDesc and the other mode reads newStatusDesc.
        return Switcher.BGX
                ? taskStatusDesc
                : newStatusDesc;

    }

    @Override
    public int status() {
        return taskStatus;
    }

    @Override
    public String extraDesc() {
        // In BGX mode a group of 3 gives "共3件". A single order with mailNo "123" and got code "AB"
        // with no description gives "运单号:123 | 对货码:AB". Either part may appear alone, and with
        // neither the result is null.
        if (Switcher.BGX) {
            int cnt = getCount();
            if (cnt > 1) {//多单
                return "共" + cnt + "件";
            } else {
                String waybill = null;
                if (!TextUtils.isEmpty(mailNo)) {
                    waybill = "运单号:" + mailNo;
                }
                String xx = null;
                if (gotCodeInfo != null && !TextUtils.isEmpty(gotCodeInfo.getGotCode())) {
                    xx = (TextUtils.isEmpty(gotCodeInfo.getGotCodeDesc()) ? "对货码" : gotCodeInfo.getGotCodeDesc()) + ":" + gotCodeInfo.getGotCode();
                }
                return waybill != null
                        ? (xx != null ? waybill + " | " + xx : waybill)
                        : xx;
            }
        } else {
            // Outside BGX, B cards (cardType 1) show waiting and expected counts, e.g.
            // "待揽件数：2/应揽件数：5". Other cards show the waybill unless sfType is 10.
            if (cardType == 1) {
                return "待揽件数：" + waitArriveCnt + "/应揽件数：" + expectDoCnt;
            }
            return (sfType != 10 && !TextUtils.isEmpty(mailNo))
                    ? ("运单号:" + mailNo)
                    : null;
        }
    }

    @Override
    public String mailNo() {
        return mailNo;
    }

    /**
     * The got-code or flow-action tag takes precedence. Without one, only B cards get a tag. Small
     * B links to the abnormal-marking list, and other B cards link to the clearance-voucher page
     * with text that depends on the audit status.
     */
    private CNTag prepareTopRight() {
        CNTag operTag = prepareOperationTopRight(historyVerifiedGotCode, blurGotCode, taoGotCode, isTrue(gotCodeVerified), flowActions);
        if(operTag != null){
            return operTag;
        }

        if (!isB()) {
            return null;
        }
        // A missing audit record becomes -1, which gets the same "添加清场凭证" text and main color as
        // status 0.
        int auditStatus = auditStatusInfo != null ? auditStatusInfo.getAuditStatus() : -1;

        CNTag tag = new CNTag();
        if (isSmallB()) {
            //小b
            tag.setJumpUrl("marker_order_list?batchGroupId=" + batchGroupId);
            tag.setTag("标记异常");
        } else {
            //大b
            tag.setJumpUrl("ns_site_clear_page?" +
                    "batchGroupKey=" + batchGroupKey + "&" +
                    "wareHouseCode=" + batchGroupKey + "&" +
                    "endExpectedTm=" + batchExpectEndTm + "&" +
                    "taskOrderId=" + batchGroupId
            );

            switch (auditStatus) {
                case -1:
                case 0:
                    tag.setTag("添加清场凭证");
                    break;
                case 1:
                    tag.setTag("清场凭证审核中");
                    break;
                case 2:
                    tag.setTag("清场凭证审核通过");
                    break;
                case 3:
                    tag.setTag("清场凭证审核失败");
                    break;
                case 4:
                    tag.setTag("清场凭证审核超时");
                    break;
                default:
                    tag.setTag("添加清场凭证");
                    break;
            }
        }

        //审核中：灰色；
        if (auditStatus == 1) {
            tag.setColor(R.color.c_dark_gray);
        } else if (auditStatus == 3 || auditStatus == 4) {
            tag.setColor(R.color.urgent);
        } else {
            tag.setColor(R.color.dwd_main_color);
        }

        return tag;
    }

    /**
     * Builds the label from a got code, but only when the verify strategy is "1" or "2". A history
     * code is used as is. Otherwise a blur code is right-padded with '*' and a tao code is
     * left-padded to four characters, e.g. blur "12" becomes "12**" and tao "12" becomes "**12".
     * The label then shows whether the code was entered. The first flow action appends its button
     * text, replaces operCode and re-enables the button. With no code and no usable action the
     * result is null.
     */
    private CNTag prepareOperationTopRight(String historyGotCode, String blurGotCode, String taoGotCode, boolean gotCodeVerified, List<FlowActionsDTO> flowActions) {
        String code = "";
        String operCode = "";
        boolean btnActive = true;
        if(gotCodeStrategyValid()){
            if(TextUtils.isEmpty(historyGotCode)){
                if(!TextUtils.isEmpty(blurGotCode)){
                    code = blurGotCode;
                    while (code.length() < 4) {
                        code = code + "*";
                    }
                }else if(!TextUtils.isEmpty(taoGotCode)){
                    code = taoGotCode;
                    while (code.length() < 4) {
                        code = "*" + code;
                    }
                }
            }else{
                code = historyGotCode;
            }
        }
        if (!TextUtils.isEmpty(code)) {
            // An entered code disables the button (gray color, empty operCode). An unentered one
            // gets operCode "gotCodeVerify".
            if (gotCodeVerified) {
                code += " 已录入";
                btnActive = false;
            } else {
                code += " 快速录入";
                operCode = "gotCodeVerify";
            }
        }
        if (CollectionUtils.isNotEmpty(flowActions)) {
            FlowActionsDTO action = flowActions.get(0);
            if (action != null && !TextUtils.isEmpty(action.getBtnText())) {
                // With no code, the label starts with the two separator spaces, e.g. "  btnText".
                code += "  " + action.getBtnText();
                operCode = action.getOperCode();
                btnActive = true;
            }
        }

        if(!TextUtils.isEmpty(code)){
            CNTag tag = new CNTag();
            tag.setTag(code);
            tag.setJumpUrl(jumpUrl());
            tag.setOperCode(operCode);
            tag.setColor(btnActive ? R.color.dwd_main_color : R.color.c_dark_gray);
            return tag;
        }
        return null;
    }

    @Override
    public CNTag topRight() {
        return _topRight;
    }

    @Override
    public String tinyPhone() {
        if (sender == null) {
            return null;
        }
        return sender.getTinyPhone();
    }

    @Override
    public String originPhone() {
        if (sender == null) {
            return null;
        }
        return sender.getPhone();
    }

    @Override
    public String source() {
        if (Switcher.BGX) {
            return sender != null ? sender.getCustomerInfoMD5() : null;
        } else {
            return customerInfoMD5;
        }
    }

    @Override
    public int urgent() {
        // The group status wins even when isUrgent is true, so such an order returns 100 rather
        // than 1000.
        if (urgentGroupStatus == DataType.URGENT_GROUP_STATUS.GROUP) {
            return 100;
        }
        return isUrgent ? 1000 : 0;
    }

    /**
     * Returns the ordinary tags, rebuilds urgentTags, and may set agingKey, agingLevel, isUrgent
     * and urgentGroupStatus as side effects. Attractive tags with extra info go only to
     * urgentTags. An urgeTag with extra info and an open COLLECT_TIME_SENSITIVE tag go to
     * urgentTags, while other tagInfoList entries, then the remark and the append remark, go to
     * the returned list.
     */
    private List<CNTag> prepareTags() {
        List<CNTag> xx = new ArrayList<>();
        // Reset on every call so a repeated prepare() does not duplicate urgent tags.
        urgentTags = new ArrayList<>();
        if (attractiveTagInfoList != null) {
            for (TagInfo bi : attractiveTagInfoList) {
                String key = bi.getTagKey();
                CNTag t = new CNTag();
                t.setTitle(bi.getTagValue());
                JSONObject extra = bi.getExtraInfo();
                if (extra != null) {
                    if (extra.containsKey("tagExtension")) {
                        t.setTag(extra.getString("tagExtension"));
                    }

                    if (extra.containsKey("tagStyleType")) {
                        int type = extra.getIntValue("tagStyleType");
                        switch (type) {
                            case 1:
                                t.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                                break;
                            case 2:
                                t.setColor(DisplayUtil.getColor(R.color.c1_dwd));
                                break;
                            case 3:
                                t.setColor(DisplayUtil.getColor(R.color.urgent));
                                break;
                            default:
                                t.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                                break;
                        }
                    }

                    if ("agingTag".equals(key)) {
                        if (extra.containsKey("agingKey")) {
                            agingKey = extra.getString("agingKey");
                            // A doneTime() of zero or less means the order is still open, and only
                            // open orders can enter the urgent group.
                            if (doneTime() <= 0) {
                                if ("URGE_COLLECT".equalsIgnoreCase(agingKey)) {
                                    urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                } else if ("VIP_88".equalsIgnoreCase(agingKey)) {//88VIP只有在超期时才进入重点分组
                                    // Overdue means the end is already past server time, e.g. end
                                    // 1000 ms before now gives a negative difference.
                                    if (expectPeroidEnd > 0 && (expectPeroidEnd - CounterDownUtil.getInstance().getServerTime()) < 0) {
                                        urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                    }
                                } else if ("COMPLAINED".equalsIgnoreCase(agingKey)) {//投诉件，截止前45分钟
                                    // 2700000 ms is 45 minutes, so an end 30 minutes away (1800000
                                    // ms) qualifies and one 60 minutes away does not.
                                    if (expectPeroidEnd > 0 && (expectPeroidEnd - CounterDownUtil.getInstance().getServerTime()) < 2700000L) {
                                        urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                                    }
                                }
                            }
                        }
                        if (extra.containsKey("agingLevel")) {
                            agingLevel = extra.getIntValue("agingLevel");
                        }
                    }
                    // Every attractive tag that has extra info lands in urgentTags, whatever its
                    // key.
                    putUrgentTag(t);
                }
            }
        }
        if (abnormalTagInfoList != null) {
            for (AbnormalTagInfo abnormalTagInfo : abnormalTagInfoList) {
                String key = abnormalTagInfo.getAbnormalTagKey();
                if ("confirmSendBackGuiZi".equals(key)) {
                    CNTag cnTag = new CNTag();
                    cnTag.setTag("送回原柜机");
                    cnTag.setTitle("柜机送回");
                    cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                    cnTag.setId(10000);
                } else if ("confirmSendBack".equals(key)) {
                    CNTag cnTag = new CNTag();
                    cnTag.setTag("①电联客户确认 ②送回并拍照");
                    cnTag.setTitle("送回");
                    cnTag.setColor(DisplayUtil.getColor(R.color.urgent));
                    cnTag.setId(10000);
                }
            }
        }

        if (tagInfoList != null) {
            Map<String, Boolean> keySet = new HashMap<>();

            for (TagInfo bi : tagInfoList) {
                String key = bi.getTagKey();
                CNTag t = new CNTag();
                t.setTag(bi.getTagValue());
                if ("noteInfo".equals(key)) {
                    t.setImg(DisplayUtil.getBitmap(R.drawable.icon_note, true));
                    TagView.Style style = TagStyleFactory.itemTag(R.color.dwd_disable);
                    style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
                    style.borderColor = DisplayUtil.getColor(R.color.transparent);

                    t.setStyle(style);
                } else {
                    int color = R.color.dwd_main_color;
                    // Urge tags use the urgent color and all other keys use the main color.
                    if ("urgeTask".equals(key) || "urgeTag".equals(key)) {
                        color = R.color.urgent;
                    }

                    t.setStyle(TagStyleFactory.itemTag(color));
                }

                // An urgeTag whose extra info is null is not handled here and falls through into
                // the ordinary list.
                if ("urgeTag".equals(key)) {
                    JSONObject data = bi.getExtraInfo();
                    if (data != null) {
                        String tagTitle = "";
                        long curTime = System.currentTimeMillis();
                        if (data.containsKey("urgeContactTime")) {
                            // With both times present the text reads "<contact>前电联,<end>前揽收". With
                            // neither, the tag text is "".
                            tagTitle = TimeUtil.formatTimeSmart(data.getLongValue("urgeContactTime"), curTime, true) + "前电联";
                        }
                        if (data.containsKey("urgeEndTime")) {
                            // tagTitle starts as "" and is never null, so the comma appears only
                            // after a contact part.
                            tagTitle = tagTitle != null && tagTitle.length() > 0 ? tagTitle + "," : tagTitle;
                            tagTitle = tagTitle + TimeUtil.formatTimeSmart(data.getLongValue("urgeEndTime"), curTime, true) + "前揽收";
                        }
                        t.setTitle("催揽");
                        t.setTag(tagTitle);
                        t.setColor(DisplayUtil.getColor(R.color.urgent));
                        isUrgent = true;
                        t.setId(0);
                        putUrgentTag(t);
                        continue;
                    }
                } else if ("COLLECT_TIME_SENSITIVE".equals(key)) {
                    // Finished orders drop this tag completely, from both lists.
                    if (doneTime() > 0) {
                        continue;
                    }
                    // Measured against expectCheckEnd with the same 45-minute window, while the
                    // title below uses isTimeout(), which checks expectPeroidEnd.
                    if (expectCheckEnd > 0 && (expectCheckEnd - CounterDownUtil.getInstance().getServerTime()) < 2700000L) {
                        urgentGroupStatus = Math.max(DataType.URGENT_GROUP_STATUS.GROUP, urgentGroupStatus);
                    }
                    if (isTimeout()) {
                        t.setTitle("超时");
                        t.setColor(DisplayUtil.getColor(R.color.urgent));
                    } else {
                        t.setTitle("准时");
                        t.setColor(DisplayUtil.getColor(R.color.dwd_main_color));
                    }
                    t.setTag("历史投诉揽收不及时");
                    t.setId(10);
                    putUrgentTag(t);
                    continue;
                }

                xx.add(t);
            }
        }

        // The remark and the append remark always come after the tag entries.
        if (!TextUtils.isEmpty(remark)) {
            CNTag t = new CNTag();
            t.setTag(remark);
            t.setImg(DisplayUtil.getBitmap(R.drawable.gray_user_icon, true));
            TagView.Style style = TagStyleFactory.itemTag(R.color.dwd_disable);
            style.backgroundColor = DisplayUtil.getColor(R.color.transparent);
            style.borderColor = DisplayUtil.getColor(R.color.transparent);
            t.setStyle(style);
            xx.add(t);
        }
        if (!TextUtils.isEmpty(appendStatusRemark)) {
            CNTag t = new CNTag();
            t.setTag(appendStatusRemark);
            t.setStyle(TagStyleFactory.itemTag(R.color.append_remark));

            xx.add(t);
        }

        return xx;
    }

    /**
     * Ignores null and creates the list lazily when no list exists yet.
     */
    private void putUrgentTag(CNTag t) {
        if (t == null) {
            return;
        }

        if (urgentTags == null) {
            urgentTags = new ArrayList<>();
        }
        urgentTags.add(t);
    }

    @Override
    public List<CNTag> tags() {
        return _tags;
    }

    @Override
    public List<AbnormalTagInfo> abnormals() {
        return abnormalTagInfoList;
    }

    @Override
    public void setTop(boolean isTop) {
        isSetTop = isTop;
    }

    @Override
    public boolean isSetTop() {
        // A pinned order reports false while it sits in the urgent group, because that group takes
        // priority.
        return isSetTop && urgentGroupStatus != DataType.URGENT_GROUP_STATUS.GROUP;
    }

    @Override
    public String groupId() {
        // Order of precedence: urgent group, pinned, a user edit stored in GroupManager under
        // getId(), then "-10086" when there is no AOI, and last the custom group id or the AOI id.
        if (urgentGroupStatus == DataType.URGENT_GROUP_STATUS.GROUP) {
            return "URGENT_GROUP";
        } else if (isSetTop) {
            return "USER_SET_UP";
        }
        String id = GroupManager.getInstance().getGroupEditInfo(getId(), "groupId");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // This check comes before the custom group, so an order without an AOI never uses its
        // custom group.
        if (TextUtils.isEmpty(getAoiId())) {
            return "-10086";
        }

        return customGroup != null ? customGroup.getId() : getAoiId();
    }

    @Override
    public String groupName() {
        // Follows the same precedence as groupId(), so the id and the name stay paired.
        if (urgentGroupStatus == DataType.URGENT_GROUP_STATUS.GROUP) {
            return "重点关注，易产生扣罚";
        } else if (isSetTop) {
            return "置顶";
        }
        String name = GroupManager.getInstance().getGroupEditInfo(getId(), "groupName");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (TextUtils.isEmpty(getAoiId())) {
            return "未知";
        }

        return customGroup != null ? customGroup.getGroupName() : getAoiName();
    }

    @Override
    public String getId() {
        // B cards and BGX batch groups are keyed by batchGroupId as a string. All other orders use
        // taskOrderId. GroupManager and CardManager lookups use this key.
        return (isB()
                || (Switcher.BGX && isBatchGroup))
                ? (batchGroupId + "")
                : taskOrderId;
    }

    @Override
    public String jumpUrl() {
        // B cards open the batch scan page, with pageType 2 for small B and 0 for other B cards.
        // Other orders open the detail page.
        if (isB()) {
            int count = getCount();
            int pageType = 0;
            if (isSmallB()) {
                pageType = 2;
            }
            return "ns_batch_home_scan_page?taskOrderId=" + batchGroupId
                    + "&pageType=" + pageType
                    + "&totalNum=" + count
                    + "&wareHouseCode=" + batchGroupKey
                    + "&expectEndTm=" + batchExpectEndTm
                    + "&swipeback=1";
        }

        // serverTime here comes from the device clock, not from CounterDownUtil.
        return ("dynamic_page?pageType=orderDetail" + "&task_order_id=" + taskOrderId + "&serverTime=" + System.currentTimeMillis());
    }

    @Override
    @JSONField(serialize = false)
    public OrderCustomVO getContact() {
        return sender;
    }

    @Override
    public long modifyTime() {
        return modifyDate;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void setFeatchTime(long t) {
        featchTime = t;
    }

    @Override
    public void setLocalOperTime(long t) {
        localOperTime = t;
    }

    @Override
    public void setNew(boolean flag) {
        isNew = flag;
    }

    @Override
    public boolean isNew() {
        return isNew;
    }

    @Override
    public boolean isOutline() {
        return isOutline;
    }

    @Override
    public void setOutline(boolean flag) {
        isOutline = flag;
    }

    @Override
    public boolean isTimeout() {
        // True only for an open order whose expectPeroidEnd is already before server time.
        return doneTime() <= 0 && (getTimeEnd() - CounterDownUtil.getInstance().getServerTime()) < 0;
    }

    @Override
    public long featchTime() {
        return featchTime;
    }

    @Override
    public long getLocalOperTime() {
        return localOperTime;
    }

    @Override
    public boolean onTimerRefresh(long serverTimeStamp) {
        // When the order is done the countdown is dropped. The return value tells the caller
        // whether a countdown had been there to clear.
        if (doneTime() > 0) {
            boolean hadCountDown = timeData != null;
            timeData = null;
            return hadCountDown;
        } else if (timeData == null) {
            // Created lazily from the expected period, so an instance that received timeData
            // through fillWith() keeps its state.
            timeData = new TimeData(expectPeroidStart, expectPeroidEnd);
        }
        return timeData.onTimerRefresh(serverTimeStamp);
    }

    @Override
    public void prepare() {
        // The tag pass comes first and sets urgentGroupStatus, which groupId(), isSetTop() and
        // urgent() read from then on.
        _topRight = prepareTopRight();
        _tags = prepareTags();

        CustomGroup customGroup = GroupManager.getInstance().getGroupMeta(this);
        this.customGroup = customGroup;

        // The pin state is looked up by getId(), so batch cards are pinned as one group.
        IOrder top = CardManager.getInstance().getSetTopItem(getId());
        this.isSetTop = top != null;
        if (isSetTop) {//置顶的不显示新标签
            isNew = false;
        }
        if (null != top) {
            // Carries over the local operation time recorded on the pinned copy.
            setLocalOperTime(top.getLocalOperTime());
        }

        if (Switcher.BGX) {//BGX异常标签处理
            // In BGX mode the abnormal list is rebuilt after prepareTags(), so the tag pass still
            // sees the previous list.
            abnormalTagInfoList = prepareBgxAbTag();
        }

        // Seeds or clears the countdown immediately so timeDesc() is ready for first display.
        onTimerRefresh(CounterDownUtil.getInstance().getServerTime());
    }

    private List<AbnormalTagInfo> prepareBgxAbTag() {
        // Returns null when there is no recommendation and no feedback content. Consumer feedback
        // alone therefore never creates an entry.
        if ((recommendActions == null || recommendActions.size() <= 0)
                && (feedback == null || TextUtils.isEmpty(feedback.getContent()))) {
            return null;
        }

        // Builds a single entry. The first two recommendations become the primary and secondary
        // buttons.
        List<AbnormalTagInfo> xx = new ArrayList<>();
        AbnormalTagInfo info = new AbnormalTagInfo();
        xx.add(info);
        if (recommendActions != null && recommendActions.size() > 0) {
            BgxRecommend recommend = recommendActions.get(0);
            info.setAbnormalTagKey(recommend.getRecommendActionKey());
            info.setAbnormalTagStatus(recommend.getBtnName());
            info.setHighlight(recommend.isHighlighted());
            info.setCanClick(true);

            if (recommendActions.size() > 1) {
                recommend = recommendActions.get(1);
                info.setSecondKey(recommend.getRecommendActionKey());
                info.setSecondStatus(recommend.getBtnName());
                info.setSecondHighlight(recommend.isHighlighted());
            }
        }
        if (feedback != null) {
            String msg = feedback.getContent();
            if (!TextUtils.isEmpty(msg)) {
                info.setAbnormalTitle(msg);
                // Feedback counts as urgent only when its level is "ERROR" (case ignored).
                info.setUrgent("ERROR".equalsIgnoreCase(feedback.getLevel()) ? 1 : 0);
            }
        } else if (!TextUtils.isEmpty(getConsumerFeedback())) {
            info.setAbnormalTitle(getConsumerFeedback());
            info.setUrgent(1);
        }

        return xx;
    }

    @Override
    public void fillWith(IOrder old) {
        if (old != null) {
            // The cast throws ClassCastException if old is a different IOrder type.
            Taking xx = (Taking) old;
            sender = xx.getContact();
            _topRight = xx.topRight();
            newStatusDesc = xx.newStatusDesc;
            _tags = xx.tags();
            timeData = xx.timeData;
            donePeroidEnd = xx.donePeroidEnd;
            expectPeroidStart = xx.expectPeroidStart;
            expectPeroidEnd = xx.expectPeroidEnd;
            //BGX模式下异常标签不用旧数据填充
            if (!Switcher.BGX) {
                abnormalTagInfoList = xx.abnormals();
            }
        }
    }

    @Override
    public boolean isUrgent() {
        return isUrgent;
    }

    @Override
    public int getCount() {
        // A BGX batch group counts its batch orders, and a non-BGX B card counts waitArriveCnt.
        // Every other case counts 1.
        if (Switcher.BGX) {
            if (isBatchGroup) {
                return batchGroupOrderCount;
            }
        } else {
            if (cardType == 1) {
                return waitArriveCnt;
            }
        }

        return 1;
    }

    @Override
    public int getDataType() {
        return Switcher.BGX
                ? (isBatchGroup ? DataType.TAKING.TYPE_BATCH : DataType.TAKING.TYPE_SINGLE)
                : cardType;
    }

    @Override
    public int scence() {
        return 1;
    }

    @Override
    public long getTimeEnd() {
        return expectPeroidEnd;
    }

    @Override
    public long graspTime() {
        return graspDate;
    }

    @Override
    public long doneTime() {
        // A positive result means done and zero or less means open. BGX prefers a non-negative
        // donePeroidEnd. Otherwise it falls back to countdownFlag, expectPeroidEnd and taskStatus.
        // For example, a single order with donePeroidEnd -1, countdownFlag 1 and taskStatus 20
        // returns -1, so it stays open.
        if (Switcher.BGX) {
            if (donePeroidEnd >= 0) {
                return donePeroidEnd;
            }
            if (isBatchGroup) {
                return countdownFlag != 0 ? -1 : 1;
            }
            // With countdownFlag 0, a non-negative expectPeroidEnd is returned as is, so a
            // positive value marks the order done.
            if (countdownFlag == 0) {
                return expectPeroidEnd >= 0 ? expectPeroidEnd : (taskStatus == 20 ? -1 : 1);
            }
            return taskStatus == 20 ? -1 : 1;
        }
        return donePeroidEnd;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public double distance() {
        return distance;
    }

    @Override
    public double[] getLocation() {
        // Returns {latitude, longitude}. Double.parseDouble throws NumberFormatException for text
        // that is not a number.
        if (sender != null && !TextUtils.isEmpty(sender.getLatitude()) && !TextUtils.isEmpty(sender.getLongitude())) {
            return new double[]{Double.parseDouble(sender.getLatitude()), Double.parseDouble(sender.getLongitude())};
        }
        return null;
    }

    private boolean isB() {
        return cardType == 1;
    }

    public boolean isSmallB() {
        // Small B requires a B card whose majorViewCat is "12" or "18".
        return isB() && ("12".equals(majorViewCat) || "18".equals(majorViewCat));
    }

    public boolean isBB() {
        return isB() && !isSmallB();
    }

    @Override
    public void setUrgentGroupStatus(int urgentGroupStatus) {
        this.urgentGroupStatus = urgentGroupStatus;
    }

    @Override
    public int getUrgentGroupStatus() {
        return urgentGroupStatus;
    }

    /**
     * 重点关注的标签
     */
    @Override
    public List<CNTag> urgentTags() {
        return urgentTags;
    }

    @Override
    public int getAgingLevel() {
        return agingLevel;
    }

    public String getAgingKey() {
        return agingKey;
    }

    @Override
    public void setPathPlanIndex(int[] xx) {
        // Inputs that are null or not exactly two values long are ignored. The values are copied
        // into the existing array.
        if (xx == null || xx.length != 2) {
            return;
        }
        pathPlanIndexs[0] = xx[0];
        pathPlanIndexs[1] = xx[1];
    }

    @Override
    public int[] getPathPlanIndex() {
        // Returns the internal array itself, so a caller who writes into it changes this item.
        return pathPlanIndexs;
    }

    /**
     * Parses value as an integer and treats 1 or more as true, e.g. "2" is true. "0", negative
     * numbers, non-numeric text and empty strings are false.
     */
    private boolean isTrue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        try {
            return Integer.parseInt(value) >= 1;
        } catch (NumberFormatException e) {
        }

        return false;
    }

    public boolean showRemarkInMenu() {
        return isTrue(remarkAllowType);
    }

    private boolean gotCodeStrategyValid() {
        return "1".equals(gotCodeVerifyStrategy) || "2".equals(gotCodeVerifyStrategy);
    }

    @Override
    public String buildNo() {
        // Returns "#" when house numbers are shown but this one is empty, and null when they are
        // not shown.
        if (sender != null && sender.isShowHouseNo()) {
            String houseNo = sender.getHouseNo();
            return TextUtils.isEmpty(houseNo) ? "#" : houseNo;
        }
        return null;
    }

    @Override
    public String buildNoAddress() {
        if (sender == null) {
            return null;
        }

        return sender.getAddress();
    }

    @Override
    public String buildSortActor() {
        if (sender != null) {
            return sender.getHouseNoPrefix();
        }
        return null;
    }

    @Override
    public boolean canEditBuildNo() {
        if (sender == null) {
            return false;
        }
        return sender.isShowHouseNo();
    }

    @Override
    public void setBuilding(String no, String sortActor) {
        // Has no effect when there is no sender contact.
        if (sender == null) {
            return;
        }
        sender.setHouseNo(no);
        sender.setHouseNoPrefix(sortActor);
    }
}
