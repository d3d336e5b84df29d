/*
 * Lists the courier's unfinished pickup orders and picks how they load: remote,
 * recommendation-sorted or from the offline store. The constructor registers a push listener, and
 * onDestroy unregisters it. That listener turns push messages into toasts, new-order bookkeeping,
 * offline checks or a single-order reload. Sub-tab choices are turned into request parameters by
 * resetParams and saved to UI preferences. Scroll callbacks clear the new flag on orders the user
 * has seen, and a tap on the parent tab jumps through the remaining new orders using the shared
 * target index. onBeforeRefresh records which groups are expanded so that prepareData can expand
 * them again in offline mode.
 */
package com.milavan.task;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.bean.sub.ExceptionActionsDTO;
import com.milavan.component.constants.DataType;
import com.milavan.component.constants.SortType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.strategy.GroupRemoteStrategy;
import com.milavan.component.strategy.OfflineStrategy;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.ui.CNSlideLayout;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.DistanceUtil;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.Switcher;
import com.milavan.component.util.Toolkit;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.push.bean.PushConstants;
import com.milavan.sdk.user.push.bean.PushDataBean;
import com.milavan.task.asssist.AssistHelper;
import com.milavan.task.base.BgxCNListFragment;
import com.milavan.task.panel.Filter;
import com.milavan.task.strategy.ALGStrategy;
import com.milavan.task.strategy.BgxRemoteStrategy;
import com.milavan.wireless.locus.OnLocationListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaitTakeFragment extends BgxCNListFragment implements IGetParam {

    public static final String TAG = "WaitTakeFragment";

    /**
     * Push message type codes matched in onData's switch: 130 shows the already-timed-out toast
     * and 120 the near-timeout toast.
     */
    public static final int TIMEOUT_ALREADY = 130;
    public static final int TYPE_NEAR_TIMEOUT = 120;

    /**
     * KEY_SORT_TYPE is the extraParams key read by customLoadStragy and getParams, KEY_PREFER
     * names the saved UI preference, and SCENCE is the scene id passed to every OfflineManager
     * call.
     */
    static final String KEY_FILTER_TYPE = "operateType";
    static final String KEY_SORT_TYPE = "sortType";
    static final String KEY_PREFER = "undone-list";
    static final int SCENCE = 1;

    /**
     * Last state reported by onScrollStateChanged; onScrolled uses it to count reads only while
     * the user drags.
     */
    int rcViewState = RecyclerView.SCROLL_STATE_IDLE;

    private static final int MENU_SET_TOP = 1;
    private static final int MENU_CANCEL_TOP = 2;
    private static final int MENU_MOVE_GROUP = 3;
    private static final int MENU_ADJUST_ORDER = 4;
    private static final int MENU_CANCEL_FOCUS = 5;

    private BroadcastReceiver networkStateReceiver;

    /**
     * Label of the last push toast, set per message type in onData and cleared when the toast is
     * tapped.
     */
    private String toastType = null;

    /**
     * Kept in a field so onDestroy can unregister the same instance the constructor registered.
     */
    IACCSListener accsListener;

    /**
     * Ids from new-order pushes; while non-empty, a toast tap goes to the base class handler, and
     * doRefresh empties it.
     */
    List<String> newOrders = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener from the singleton push manager so later pushes no longer reach
        // this destroyed fragment.
        ACCSPushManager.getInstance().unregisterListener(accsListener);
    }

    /**
     * Snapshot of OfflineManager.canUse(SCENCE) taken in customLoadStragy; reported as offline 1
     * or 0 in refresh tracking.
     */
    boolean offlineMode = false;

    @Override
    protected void customRecycleView(RecyclerView mRecyclerView) {
        super.customRecycleView(mRecyclerView);
        // A LinearLayoutManager is required because both scroll callbacks ask it for first and
        // last visible positions.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerSubcribe, int newState) {
                rcViewState = newState;
                Log.v("CNListFragment", "change state:" + newState);
                // When scrolling stops, every new order from position 0 up to and including the
                // first visible one is marked read, since those rows are at or above the top of
                // the screen; with first visible position 3, positions 0 to 3 are checked.
                if (rcViewState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.v("CNListFragment", "idle and ani");

                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    boolean needAnim = false;
                    for (int i = 0; i <= firstVisiblePosition; i++) {
                        Object obj = mAdapter.get(i);
                        if (obj instanceof IOrder) {
                            IOrder order = (IOrder) obj;
                            if (order.isNew()) {
                                setOrderNew(order, false);
                                needAnim = true;
                            }
                        }
                    }
                    // The full adapter redraw is only scheduled when at least one flag was
                    // cleared, and it runs 1000 ms later on the handler instead of at once.
                    if (needAnim) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                _notifyAllUpdate();
                            }
                        }, 1000);
                    }
                    // Also marks the orders in the visible window, hiding their masks directly on
                    // the bound holders.
                    checkNewRead(recyclerSubcribe, layoutManager);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads are only counted while the user drags, not during fling or settle.
                if (rcViewState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }
                checkNewRead(recyclerView, layoutManager);
            }
        });
    }

    /**
     * Marks new orders in the visible window as read and hides the mask on their bound
     * OrderVHolder in place, without notifying the adapter.
     */
    private void checkNewRead(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();

        //未到底部时,最后两个不算已读
        if (last < mAdapter.getCount() - 2) {
            last = last - 2;
        }
        for (int i = first; i <= last; i++) {
            Object obj = mAdapter.get(i);
            if (obj instanceof IOrder) {
                IOrder order = (IOrder) obj;
                if (order.isNew()) {
                    setOrderNew(order, false);
                    // findViewHolderForAdapterPosition may return null for a row that is not
                    // bound; the instanceof check then skips the mask update, but the flag is
                    // still cleared.
                    RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(i);
                    if (view instanceof SmartViewHolder) {
                        SmartViewHolder vh = (SmartViewHolder) view;
                        IViewHolder ivh = vh.getHolder();
                        if (ivh != null && ivh instanceof OrderVHolder) {
                            ((OrderVHolder) ivh).hideMask();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the push listener: it parses the payload into a PushDataBean with fastjson, then
     * derives the message type and a task id, and dispatches on the type.
     */
    void registerAccs() {
        accsListener = new IACCSListener() {
            @Override
            public void onData(BgxPushData data) throws Exception {
                if (data.getData() != null) {
                    PushDataBean bean = JSON.parseObject(data.getData(), PushDataBean.class);
                    // Type stays -1 when message_type is empty, which falls to the default logging
                    // branch; a non-numeric value makes parseInt throw out of onData, which
                    // declares throws Exception.
                    int type = -1;
                    if (!TextUtils.isEmpty(bean.getMessage_type())) {
                        type = Integer.parseInt(bean.getMessage_type());
                    }
                    // Takes the first element of the taskId array in msgMap, else the first
                    // element of batchGroupId; {"taskId":[],"batchGroupId":["G"]} yields "G", and
                    // it stays null when exts or msgMap is missing.
                    String taskId = null;
                    if (bean.getExts() != null && !TextUtils.isEmpty(bean.getExts().getMsgMap())) {
                        JSONObject json = new JSONObject(bean.getExts().getMsgMap());
                        JSONArray arr = json.optJSONArray("taskId");
                        if (arr != null && arr.length() > 0) {
                            taskId = arr.getString(0);
                        }
                        if (TextUtils.isEmpty(taskId)) {
                            arr = json.optJSONArray("batchGroupId");
                            if (arr != null && arr.length() > 0) {
                                taskId = arr.getString(0);
                            }
                        }
                    }

                    switch (type) {
                        case TYPE_NEAR_TIMEOUT:
                            setToast("你有订单即将超时");
                            toastType = "即将超时订单";
                            break;
                        case TIMEOUT_ALREADY:
                            setToast("你有订单已超时");
                            toastType = "已超时订单";
                            break;
                        case PushConstants.TASK_PUSH_TAKING:
                            setToast("你有催揽订单,请点击查看");
                            toastType = "催揽订单";
                            // An urge-to-collect push makes the offline store re-check its items,
                            // but only when the offline scene is usable.
                            if (OfflineManager.getInstance().canUse(getScence())) {
                                OfflineManager.getInstance().checkItems(getScence());
                            }
                            break;
                        case PushConstants.ORDER_SENT_BY_COMPANY:
                            Log.v("CNListFragment", "new order accs:" + data.getData());
                            // The new-order id is the parsed task id, or the bean URL when none
                            // was parsed.
                            String dwdId = TextUtils.isEmpty(taskId) ? bean.getUrl() : taskId;
                            addNewOrder(dwdId);
                            final String finalDwdId = taskId;
                            // Four seconds later the assist helper is told about the order with
                            // the parsed task id, and the toast label changes to new order.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AssistHelper.getInstance().onNewOrder(finalDwdId);
                                    toastType = "新订单";
                                }
                            }, 4000);
                            break;
                        case PushConstants.ORDER_TASK_CANCEL:
                            // A cancel push only reloads the order if it is among the cards
                            // already loaded; otherwise nothing happens.
                            IOrder order = ListUtil.findOrder(mAdapter.getAll(), taskId);
                            if (order != null) {
                                featchOne(order);
                            }
                            break;
                        default:
                            Log.v("CNListFragment", "accs:" + type);
                    }
                }
            }
        };
        // Registered with the singleton push manager; onDestroy pairs this with
        // unregisterListener.
        ACCSPushManager.getInstance().registerListener(accsListener);
    }

    @Override
    protected void onToastClick() {
        if (!TextUtils.isEmpty(toastType)) {
            toastType = null;
        }

        if (newOrders != null && newOrders.size() > 0) {
            super.onToastClick();
        } else {
            setToast(null);
        }
    }

    @Override
    public void doRefresh(boolean clearSubTab) {
        super.doRefresh(clearSubTab);
        if (newOrders != null) {
            newOrders.clear();
        }
        target = -1;
    }

    /**
     * Records the id; in offline mode it also adds the id to the offline store and asks for a
     * taking diff fetch with a null callback.
     */
    private void addNewOrder(String taskId) {
        newOrders.add(taskId);
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            OfflineManager.getInstance().addNewIds(SCENCE, taskId);
            OfflineManager.getInstance().featchTakingDiff(null);
        }
    }

    void initGroupManger() {
        // Initialises the GroupManager singleton with the application context, not the fragment's
        // context.
        GroupManager.getInstance().init(Toolkit.getApplication());
    }

    /**
     * Push listener, diff listener and group manager are set up in the constructor, so each
     * fragment instance registers its own push listener; onDestroy unregisters both listeners.
     */
    public WaitTakeFragment() {
        super();
        registerDiffListener();
        registerAccs();
        initGroupManger();
    }

    @Override
    protected IGroupLoadStrategy customGroupLoadStragy(IGroup gp) {
        Map<String, String> paramsG = new HashMap<>();
        paramsG.put(KEY_APP_VERSION, "1");
        paramsG.put(KEY_OP_TYPE, "collect");
        paramsG.put("appSwitchStr", "{\"unpay\":true,\"supportOrderDesensitization\":true,\"urgeTaskFeedback\":true,\"hideUnfinishedCyclePay\":true,\"supportAoiGroup\":true,\"noPayNoPrintMail\":true}");
        paramsG.put("aoiId", gp.groupId());
        String api = "mtop.milavan.tdtaskcenter.undonelistview";
        return new GroupRemoteStrategy(gp, api, paramsG, this);
    }

    @Override
    protected CNListFragment.ILoadStrategy customLoadStragy() {
        Map<String, String> paramsG = new HashMap<>();
        paramsG.put(KEY_SF_TYPE, "10");
        paramsG.put(KEY_APP_VERSION, "1");
        paramsG.put(KEY_OP_TYPE, "collect");
        paramsG.put("appSwitchStr", "{\"unpay\":true,\"supportOrderDesensitization\":true,\"urgeTaskFeedback\":true,\"hideUnfinishedCyclePay\":true,\"supportAoiGroup\":true,\"noPayNoPrintMail\":true}");

        // offlineMode is read before startTaking runs, so a load that starts the offline sync
        // still uses a non-offline strategy this time.
        offlineMode = OfflineManager.getInstance().canUse(SCENCE);
        if (!offlineMode) {
            if (OfflineManager.getInstance().isOpen()) {
                LoginManager.checkOffline();
                OfflineManager.getInstance().startTaking(false);
            }
        }
        if (extraParams != null && "algRecommend".equals(extraParams.get(KEY_SORT_TYPE))) {
            paramsG.put("useAllData", "true");
            return new ALGStrategy("mtop.milavan.tdtaskcenter.undonelistview", paramsG, this);
        }
        if (offlineMode) {
            return new OfflineStrategy("mtop.milavan.tdtaskcenter.undonelistview", paramsG, this, SCENCE);
        }
        return new BgxRemoteStrategy("mtop.milavan.tdtaskcenter.undonelistview", paramsG, this);
    }

    public static final String KEY_ORDER_FILTER_SET = "orderFilterSet";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_OP_TYPE = "opType";
    public static final String KEY_SF_TYPE = "sfType";

    /**
     * Sub-tab ids: values below SORT_FILTER_UNKNOW (100) are sort tabs and 100 and above are
     * filter tabs; savePrefer uses this split to choose the preference key.
     */
    static final int SORT_ALG = 0;
    static final int SORT_AOI = 1;
    static final int SORT_TIME_UNKNOW = 2;
    static final int SORT_GRASP_TIME = 3;
    static final int SORT_REMAIN_TIME = 4;
    static final int SORT_DISTANCE = 5;
    static final int SORT_FILTER_UNKNOW = 100;
    static final int SORT_FILTER_ALL = 101;
    static final int SORT_FILTER_BATCH = 102;
    static final int SORT_FILTER_SINGLE = 103;

    public static final String SELECT_SORT_TYPE = "selectSortType";
    public static final String SELECT_FILTER_TYPE = "selectFilter";

    @Override
    protected List<CNTag> customSubTabs() {
        com.alibaba.fastjson.JSONObject data = CNPrefer.getInstance().getUIPrefer(KEY_PREFER);
        int sort = SORT_AOI;
        if (data != null) {
            if (data.containsKey(SELECT_SORT_TYPE)) {
                sort = data.getInteger(SELECT_SORT_TYPE);
            }
            if (data.containsKey(SELECT_FILTER_TYPE)) {
                data.getInteger(SELECT_FILTER_TYPE).intValue();
            }
        }

        List<CNTag> subs = new ArrayList<>();

        CNTag aoi = new CNTag();
        aoi.setId(SORT_AOI);
        aoi.setTag("小区分组");
        aoi.setSelected(sort == SORT_AOI);
        aoi.setStyle(TagStyleFactory.tab(sort == SORT_AOI));
        subs.add(aoi);

        CNTag alg = new CNTag();
        alg.setId(SORT_ALG);
        alg.setTag("智能排序");
        alg.setSelected(sort == SORT_ALG);
        alg.setStyle(TagStyleFactory.tab(sort == SORT_ALG));
        subs.add(alg);

        CNTag other = new CNTag();
        other.setTag("其他排序");
        other.setId(SORT_TIME_UNKNOW);
        other.setStyle(TagStyleFactory.tab(false));

        List<CNTag> grp = new ArrayList<>();
        grp.add(new CNTag(SORT_REMAIN_TIME, "剩余时间"));
        grp.add(new CNTag(SORT_GRASP_TIME, "接单时间"));
        grp.add(new CNTag(SORT_DISTANCE, "距离排序"));
        other.setSelectors(grp);

        subs.add(other);
        // The dropdown tab takes the id and label of the saved choice when that choice is one of
        // its selectors; saved id 5 gives id 5, the distance label and a selected style, while the
        // first two tabs stay unselected.
        for (CNTag o : grp) {
            if (o.getId() == sort) {
                other.setId(sort);
                other.setTag(o.getTag());
                other.setStyle(TagStyleFactory.tab(true));
                other.setSelected(true);
            }
        }
        // With no match, the dropdown keeps its placeholder label, its unselected state and the id
        // SORT_TIME_UNKNOW.
        if (!other.isSelected()) {
            other.setTag("其他排序");
            other.setId(SORT_TIME_UNKNOW);
        }

        CNTag filter = new CNTag();
        filter.setId(SORT_FILTER_UNKNOW);
        filter.setImg(DisplayUtil.getBitmap(R.drawable.filter_sort, true));
        // Filter tab selection and label follow whether the Filter singleton reports an active
        // filter, not the saved preference.
        filter.setSelected(Filter.getInstance().isHasFilter());
        filter.setTag(filter.isSelected() ? "已筛选" : "筛选");
        TagView.Style style = TagStyleFactory.tab(filter.isSelected());
        // Filter tab gets 4 dp of horizontal padding, converted to pixels.
        style.paddingH = DisplayUtil.dip2px(4);
        filter.setStyle(style);
        subs.add(filter);
        resetParams(subs);
        return subs;
    }

    boolean needGps = false;

    /**
     * Rebuilds extraParams from the selected tabs only, or sets it to null for a null or empty
     * list. needGps becomes true for distance, smart and area sorting. If several sort tabs are
     * selected, the later one overwrites sortType.
     */
    private void resetParams(List<CNTag> subTabs) {
        if (subTabs == null || subTabs.size() <= 0) {
            this.extraParams = null;
            return;
        }
        Map<String, String> params = new HashMap<>();
        needGps = false;
        for (int i = 0; i < subTabs.size(); i++) {
            CNTag sub = subTabs.get(i);
            if (!sub.isSelected()) {
                continue;
            }
            switch (sub.getId()) {
                case SORT_DISTANCE:
                    params.put(KEY_SORT_TYPE, "distance");
                    needGps = true;
                    break;
                case SORT_GRASP_TIME:
                    params.put(KEY_SORT_TYPE, "graspDate");
                    break;
                case SORT_ALG:
                    params.put(KEY_SORT_TYPE, "algRecommend");
                    needGps = true;
                    break;
                case SORT_REMAIN_TIME:
                    params.put(KEY_SORT_TYPE, "expectCheckEnd");
                    break;
                case SORT_AOI:
                    params.put(KEY_SORT_TYPE, "aoi");
                    params.put("defaultSubSortType", "expectCheckEnd");
                    needGps = true;
                    break;
                case SORT_FILTER_UNKNOW:
                    if (sub.isSelected()) {
                        // Indexes 0 to 2 are read, so a non-null result must hold at least three
                        // entries. Example: AOI plus filter values "x", "", "y" gives
                        // sortType=aoi, defaultSubSortType=expectCheckEnd, catCode=x and
                        // searchServiceTimeCodeArr=y.
                        String[] sels = Filter.getInstance().currentSelected();
                        if (sels != null) {
                            if (!TextUtils.isEmpty(sels[0])) {
                                params.put("catCode", sels[0]);
                            }
                            if (!TextUtils.isEmpty(sels[1])) {
                                params.put("searchStatusCodeArr", sels[1]);
                            }
                            if (!TextUtils.isEmpty(sels[2])) {
                                params.put("searchServiceTimeCodeArr", sels[2]);
                            }
                        }
                    }
                    break;
            }
        }
        this.extraParams = params;
    }

    @Override
    public boolean handleTagClick(final TagContainerLayout tabs, final List<CNTag> data, int position) {
        final CNTag clicked = data.get(position);
        if (clicked.getId() == WaitTakeFragment.SORT_FILTER_UNKNOW) {
            View filterView = Filter.getInstance().createFilterView(getContext(), new com.milavan.component.base.Action<String[]>() {
                @Override
                public void onAction(String[] value) {
                    // When the filter panel reports a choice, the tab state and label are updated
                    // and the tags are redrawn. onTagChanged then recomputes the parameters and
                    // refreshes, and the panel is closed.
                    clicked.setSelected(Filter.getInstance().isHasFilter());
                    clicked.setTag(clicked.isSelected() ? "已筛选" : "筛选");
                    TagStyleFactory.applyStyle(clicked);
                    tabs.setTags(data);
                    onTagChanged(data);
                    hidTopPanel();
                }
            });
            if (filterView != null) {
                showTopPanel(filterView);
            }
            return true;
        }
        return false;
    }

    /**
     * Parameters must be reset before the refresh so that the refresh requests with the new sort
     * and filter; the choice is saved afterwards.
     */
    private void onTagChanged(List<CNTag> subTabs) {
        //当重置后,需要重新设置参数
        resetParams(subTabs);
        doRefresh(true);

        savePrefer(subTabs);
    }

    @Override
    protected void onSubTabClick(TagContainerLayout tab, List<CNTag> data, TagView subTabView, int position) {
        resetParams(data);
        doRefresh(true);
        savePrefer(data);
    }

    /**
     * Writes a fresh object each time, so selections absent now are dropped. With area sort and
     * filter selected it stores {selectSortType:1, selectFilter:100}; if only the filter is
     * selected, the sort key is missing and customSubTabs falls back to SORT_AOI.
     */
    private void savePrefer(List<CNTag> data) {
        if (data == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject userPrefer = new com.alibaba.fastjson.JSONObject();
        for (CNTag s : data) {
            if (s.isSelected()) {
                if (s.getId() < SORT_FILTER_UNKNOW) {
                    userPrefer.put(SELECT_SORT_TYPE, s.getId());
                } else {
                    userPrefer.put(SELECT_FILTER_TYPE, s.getId());
                }
            }
        }
        CNPrefer.getInstance().setUIPrefer(KEY_PREFER, userPrefer);
    }

    @Override
    protected void onBeforeRefreshSync(final com.milavan.component.base.Action<Boolean> callback) {
        DistanceUtil.getLocation(getContext(), new OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation) {
                if (callback != null) {
                    callback.onAction(true);
                }
            }
        });
    }

    @Override
    public Map<String, String> getParams() {
        if (extraParams != null) {
            AMapLocation loca = DistanceUtil.getLocation(getContext());
            if (loca != null) {
                extraParams.put("lat", "" + loca.getLatitude());
                extraParams.put("lng", "" + loca.getLongitude());
            }

            //如果使用了aoi排序并且离线没有使用,则需要强制修改参数
            final String sortTypeKey = KEY_SORT_TYPE;
            if (extraParams.containsKey(sortTypeKey)) {
                // Area sorting needs the offline store, so without it the request goes out as
                // algRecommend on a copy; extraParams keeps aoi and the tab selection stays
                // unchanged.
                if ("aoi".equalsIgnoreCase(extraParams.get(sortTypeKey)) && !OfflineManager.getInstance().canUse(SCENCE)) {
                    Map<String, String> params = new HashMap<>(extraParams);
                    params.put(sortTypeKey, "algRecommend");
                    return params;
                }
            }
            return extraParams;
        }
        return null;
    }

    @Override
    protected String getEmptyStr() {
        return "暂无未完成订单";
    }

    /**
     * Index of the new order the last parent-tab tap scrolled to; -1 means the search starts at
     * position 0, and doRefresh resets it.
     */
    int target = -1;

    @Override
    public void onParentTabSingleClick() {
        try {
            List<ICard> all = mAdapter.getAll();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            int orderN = all.size();
            int found = -1;
            for (int i = target + 1; i < orderN; i++) {
                ICard card = all.get(i);
                if (card instanceof IOrder) {
                    IOrder order = (IOrder) card;
                    if (order.isNew()) {
                        found = i;
                        break;
                    }
                }
            }

            if (found == -1) {
                for (int i = 0; i < target; i++) {
                    ICard card = all.get(i);
                    if (card instanceof IOrder) {
                        IOrder order = (IOrder) card;
                        if (order.isNew()) {
                            found = i;
                            break;
                        }
                    }
                }
            }

            if (found != -1) {
                target = found;
                final int pos = target;
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
                // Scrolls to the row just above the found order, clamped at 0, and snaps it to the
                // top so the previous row stays visible.
                smoothScroller.setTargetPosition(Math.max(pos - 1, 0));
                layoutManager.startSmoothScroll(smoothScroller);
            } else {
                Toast.makeText(getContext(), "已经没有未看的新单了哟", Toast.LENGTH_SHORT).show();
            }
            // The tap is tracked every time, whether or not a new order was found.
            HunterTrack.getInstance().hit(getName() + "_single-click", null, null);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View view, final ICard data, int index) {
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            if (data instanceof IOrder) {
                final IOrder order = (IOrder) data;
                final List<CNTag> menus = new ArrayList<>();
                isAoiSortSelected();
                if (order.isSetTop()) {
                    menus.add(new CNTag(2, "取消置顶"));
                } else {
                    menus.add(new CNTag(1, "置顶"));
                }

                addMenuForOperation(data, menus);
                setOrderOutline(order, true);
                showMenus(menus, new CNSlideLayout.IPicker() {
                    @Override
                    public void onSelected(CNTag item) {
                        if (item.getId() == 1) {
                            // Pinning an order that is in an urgent group first returns it to the
                            // normal group.
                            if (order.getUrgentGroupStatus() == DataType.URGENT_GROUP_STATUS.GROUP) {
                                setBack2OriginGroup(order);
                            }
                            setUp(order, true);
                        } else if (item.getId() == 2) {
                            setUp(order, false);
                        }
                        setOrderOutline(order, false);

                        Map<String, Object> typeMap = new HashMap<>();
                        // Every selection, including ids 10 and above that get no action here, is
                        // tracked with its id as optype.
                        typeMap.put("optype", "" + item.getId());
                        typeMap.put("scene", "2");
                        HunterTrack.getInstance().hit("cnxg_group_operate", null, typeMap);
                    }

                    @Override
                    public void onCancel() {
                        setOrderOutline(order, false);
                    }
                });
                return;
            }
            return;
        }
    }

    /**
     * 添加备注及异常操作菜单
     */
    private void addMenuForOperation(ICard order, List<CNTag> menus) {
        // Only Taking cards get extra entries, with consecutive ids from 10: a remark plus two
        // exception actions become 10, 11 and 12, and each action carries its own operCode.
        if (order instanceof Taking) {
            Taking taking = (Taking) order;
            int startId = 10;
            if(taking.showRemarkInMenu()) {
                CNTag remark = new CNTag(startId, "备注");
                remark.setOperCode("memoInfo");
                menus.add(remark);
                startId++;
            }
            if (CollectionUtils.isNotEmpty(taking.getExceptionActions())) {
                for (ExceptionActionsDTO orderAction : taking.getExceptionActions()) {
                    CNTag tag = new CNTag(startId, orderAction.getBtnText());
                    tag.setOperCode(orderAction.getOperCode());
                    menus.add(tag);
                    startId++;
                }
            }
        }
    }

    private boolean isAoiSortSelected() {
        for (CNTag sub : getSubTabs()) {
            if (sub.getId() == SORT_AOI && sub.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the order's urgent-group status to normal and writes it back to the offline store,
     * passing the same object as both old and new item.
     */
    private void setBack2OriginGroup(IOrder order) {
        if (order == null) {
            return;
        }
        order.setUrgentGroupStatus(DataType.URGENT_GROUP_STATUS.NORMAL_USER);
        OfflineManager.getInstance().updateItem(SCENCE, order, order);
        HunterTrack.getInstance().hit(getName() + "_set-back-origin", null, null);
    }

    @Override
    public String getName() {
        // Also used as the prefix of tracking event names such as waittake_single-click.
        return "waittake";
    }

    @Override
    protected void onHeaderTagClick(IGroup group, int pos) {

        if (group == null) {
            super.onHeaderTagClick(group, pos);
            return;
        }

        //点击排序
        String newSort = "distance";
        if ("distance".equals(group.getSortType())) {
            newSort = "expectCheckEnd";
        } else if ("expectCheckEnd".equals(group.getSortType())) {
            if (Switcher.BUILD_SORTING) {
                newSort = "building";
            }
        }
        group.setSortType(newSort);
        // An expanded group is collapsed and expanded again in the adapter list and then the whole
        // list is redrawn; a collapsed group only redraws its header row.
        if (group.isExpend()) {
            ListUtil.collapse(mAdapter.getAll(), group);
            ListUtil.expand(mAdapter.getAll(), group);
            _notifyAllUpdate();
        } else {
            _notifyUpdate(pos);
        }
        // Persists the group's new sort type under its group id, then tracks it and shows a toast
        // naming it.
        ListUtil.setSubSortType("1", group.groupId(), group.getSortType());
        Map<String, Object> size = new HashMap<>();
        size.put("type", group.getSortType());
        size.putAll(getContextMap());
        HunterTrack.getInstance().hit("header-change_sourt", null, size);
        Toast.makeText(getContext(), "分组已为您切换成:" + SortType.getSortDesc(group.getSortType()), Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onLoadSubs(IGroup group, int position) {

        if (OfflineManager.getInstance().canUse(SCENCE)) {
            List<ICard> subs = OfflineManager.getInstance().getOrderCardsByGroupId(SCENCE, group.groupId());
            if (subs != null && subs.size() > 0) {
                group.setSubItems(subs);
                ListUtil.expand(mAdapter.getAll(), group);
                Log.v(TAG, "first is online,turn offline load");
            }
        } else {
            super.onLoadSubs(group, position);
        }

    }


    @Override
    protected void prepareData(Collection<ICard> list) {
        // The collection must be a List, or the cast fails. Groups recorded by onBeforeRefresh are
        // expanded again only in offline mode, walking from the end of the list.
        super.prepareData(list);
        List<ICard> all = (List<ICard>) list;
        if (OfflineManager.getInstance().canUse(SCENCE)) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ICard card = all.get(i);
                if (card instanceof IGroup) {
                    IGroup ig = (IGroup) card;
                    if (!ig.isExpend() && extandGroup.contains(ig.getId())) {
                        ListUtil.expand(all, ig);
                    }
                }
            }
        }
        // Cleared in both modes, so the saved expansion state applies to one refresh only.
        extandGroup.clear();
    }

    /**
     * Ids of groups that were expanded before the refresh; onBeforeRefresh fills it and
     * prepareData consumes it.
     */
    Set<String> extandGroup = new HashSet<>();

    @Override
    protected void onBeforeRefresh() {
        super.onBeforeRefresh();
        extandGroup.clear();
        List<ICard> all = mAdapter.getAll();
        if (all != null) {
            for (ICard card : all) {
                if (card instanceof IGroup) {
                    IGroup ig = (IGroup) card;
                    if (ig.isExpend()) {
                        extandGroup.add(ig.getId());
                    }
                }
            }
        }
        HunterTrack.getInstance().hitStart("taking-list-refresh", null);
    }

    @Override
    protected boolean isMyOrder(IOrder order) {
        if (order != null && order instanceof Taking) {
            Taking taking = (Taking) order;
            int status = taking.getTaskStatus();
            if (!Constains.LISTTYPE.isMatch(Constains.LISTTYPE.TYPE_UNDONE, taking.getTaskBelongList()) || status == -1 || status == 40) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Ensures taking-list-init is reported once per fragment instance, on the first completed
     * refresh.
     */
    boolean isReport = false;

    @Override
    protected void onRefreshCompleted() {
        super.onRefreshCompleted();
        Map map = new HashMap<>();
        map.putAll(getContextMap());
        map.put("offline", offlineMode ? "1" : "0");
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        if (!isReport) {
            HunterTrack.getInstance().hitEnd("taking-list-init", new HashMap(map));
            isReport = true;
        }
        HunterTrack.getInstance().hitEnd("taking-list-refresh", new HashMap(map));
        mAdapter.getCount();
    }
}
