/*
 * Shows a courier's deduction record as one list, with a current section and an optional history
 * section. onCreate reads the status and freeze date from the launching bundle and fetches the
 * account status only when no freeze date came in. It then builds the RecyclerView and requests
 * the handle log. Two network callbacks share mutable state: getPunishDetail sets mTotalScore and
 * rebuilds mPunishInfoList through splitList, while getHandleStatus updates mPunishStatus and
 * mFreezeDate and patches the current heading if the list already exists. The two responses can
 * arrive in either order, so both paths write the heading text, and pull-to-refresh reruns both
 * requests.
 */
package com.milavan.sdk.user.punishDetail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.PersonInfoCacheHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.MessageUtils;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.entity.PostMan;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PunishDetailActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Account levels compared against mPunishStatus; only FREEZE and BLACKLIST change the current
     * heading's description.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_WARNING = 1;
    public static final int STATUS_FREEZE = 2;
    public static final int STATUS_BLACKLIST = 3;

    /**
     * Bundle keys for the status and the freeze date. When the date is absent or empty, both
     * values are fetched from the server instead.
     */
    public static final String INTENT_KEY_STATUS = "intent.action.freeze.status";
    public static final String INTENT_KEY_FREEZE_DATE = "intent.action.freeze.date";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerAdapter mAdapter;

    /**
     * Holds the rows in display order: the current heading, then the current entries or a
     * placeholder, then optionally the history heading and its entries. It is the list given to
     * the adapter, is changed in place and is followed by notifyDataSetChanged.
     */
    private List<IItemBean> mPunishInfoList = new ArrayList<IItemBean>();

    /**
     * Total deduction score from the last handle-log response. It keeps its previous value when
     * the response has no "score".
     */
    private int mTotalScore = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_punish_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getBundleFromDialog();

        // A null bundle leaves the status at its default of 0 and the date null, and that null
        // date triggers the status request below.
        if (bundle != null) {
            mFreezeDate = bundle.getString(INTENT_KEY_FREEZE_DATE);
            mPunishStatus = bundle.getInt(INTENT_KEY_STATUS, STATUS_NORMAL);
        }

        // With a freeze date passed in, the bundled status is used as is until a pull-to-refresh.
        if (TextUtils.isEmpty(mFreezeDate)) {
            getHandleStatus();
        }

        // Must run before setLoading because initViews creates mAdapter.
        initViews();

        // The loading row stays until either callback of getPunishDetail clears the flag.
        mAdapter.setLoading(true);
        getPunishDetail();
    }


    /**
     * Heading of the current section, recreated by every splitList; getHandleStatus updates this
     * object when its response arrives after the list was built.
     */
    private PunishHeadInfo currentHeadBean;
    private int mPunishStatus;
    private String mFreezeDate;

    /**
     * Fetches the user info, caches the parsed PostMan, and then refreshes the freeze date and
     * status. If the list does not exist yet, splitList reads these updated fields later. For
     * statuses other than BLACKLIST and FREEZE, an existing description is left unchanged.
     */
    private void getHandleStatus() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_guoguo_delivery_userinfo_response",
                getHandleStatusParams(),
                new CPJsonObjectRequest.RequestHandler() {

                    @Override
                    public void onResponseSuccess(JSONObject response) {

                        if (response == null) {
                            return;
                        }

                        PostMan postMan = JSON.parseObject(response.toString(), PostMan.class);

                        if (postMan != null) {
                            PersonInfoCacheHelper.instance().update(postMan);

                            mFreezeDate = postMan.getFrezeeDate();
                            mPunishStatus = postMan.getStatusDesc();

                            if (currentHeadBean != null) {
                                // The heading is only patched while it is still part of the
                                // displayed list.
                                if (mPunishInfoList.contains(currentHeadBean)) {
                                    if (mPunishStatus == STATUS_BLACKLIST) {
                                        currentHeadBean.setDesc("您的账户永久冻结中。若有疑义，请联系客服进行申诉");
                                    } else if (mPunishStatus == STATUS_FREEZE) {
                                        currentHeadBean.setDesc(mFreezeDate + "前无违规，扣分将清空！");
                                    }
                                    mPunishInfoList.set(mPunishInfoList.indexOf(currentHeadBean), currentHeadBean);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // On failure the user only sees a toast; the list and the status fields
                        // stay unchanged.
                        MessageUtils.showToast(msg.getMsg());
                    }
                });

        // Volley response caching is turned off, so every refresh reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Requests the handle log. Both callbacks stop the refresh spinner and clear the loading row.
     * The list is rebuilt only when at least one entry came back. A null or empty result leaves
     * the list as it was, and on the first load that list is empty.
     */
    private void getPunishDetail() {

        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_postman_handlelog_response",
                getHandleLogParams(),
                new CPJsonObjectRequest.RequestHandler() {

                    @Override
                    public void onResponseSuccess(JSONObject response) {

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        if (mAdapter.isLoading()) {
                            mAdapter.setLoading(false);
                        }

                        // parseData also sets mTotalScore, which splitList reads for the heading
                        // title, so the parse must come before the rebuild.
                        List<PunishDetailInfo> infoList = parseData(response);

                        if (!CommonUtils.isEmpty(infoList)) {
                            splitList(infoList);
                        }

                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        if (mAdapter.isLoading()) {
                            mAdapter.setLoading(false);
                        }

                        MessageUtils.showToast(msg.getMsg());
                    }
                });

        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Rebuilds the list from scratch: status 0 entries go to current, status 1 entries go to
     * history, and any other status is dropped. For example, statuses [0,1,1] with score 6 give
     * five rows: a heading titled with 6, one current entry, the history heading and two history
     * entries.
     */
    private void splitList(List<PunishDetailInfo> infoList) {

        mPunishInfoList.clear();

        List<PunishDetailInfo> punishingList = new ArrayList<PunishDetailInfo>();
        List<PunishDetailInfo> punishedList = new ArrayList<PunishDetailInfo>();

        for (PunishDetailInfo punishBean : infoList) {
            if (punishBean.getStatus() == 0) {
                punishingList.add(punishBean);
            } else if (punishBean.getStatus() == 1) {
                punishedList.add(punishBean);
            }
        }

        // The new object replaces the reference that getHandleStatus patches, so a late status
        // response updates the heading now shown.
        currentHeadBean = new PunishHeadInfo();
        currentHeadBean.setTitle("当前：合计" + mTotalScore + "分");

        // The status text is set only when there are current deductions; for FREEZE, an empty
        // freeze date also leaves it unset.
        if (!CommonUtils.isEmpty(punishingList)) {
            if (mPunishStatus == STATUS_BLACKLIST) {
                currentHeadBean.setDesc("您的账户永久冻结中。若有疑义，请联系客服进行申诉");
            } else if (mPunishStatus == STATUS_FREEZE && !TextUtils.isEmpty(mFreezeDate)) {
                currentHeadBean.setDesc(mFreezeDate + "前无违规，扣分将清空！");
            }
        }

        mPunishInfoList.add(currentHeadBean);

        // With no current entries, the placeholder bean takes their place under the heading, so
        // the current section never appears empty.
        if (!CommonUtils.isEmpty(punishingList)) {
            mPunishInfoList.addAll(punishingList);
        } else {
            CurrentEmptyBean emptyBean = new CurrentEmptyBean();
            emptyBean.setDesc("表现不错没有被扣分诶，继续保持哦~");
            mPunishInfoList.add(emptyBean);
        }

        // The history heading is added only when there is at least one status 1 entry.
        if (!CommonUtils.isEmpty(punishedList)) {
            PunishHeadInfo hisHeadBean = new PunishHeadInfo();
            hisHeadBean.setTitle("历史");
            mPunishInfoList.add(hisHeadBean);
            mPunishInfoList.addAll(punishedList);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Reads "score" into mTotalScore and returns the array at
     * handlog_list.post_man_handle_order_dto, parsed as PunishDetailInfo. Returns null when the
     * response is null, lacks either key, or a JSONException occurs. A bad score only leaves
     * mTotalScore unchanged and does not stop the list from being parsed.
     */
    private List<PunishDetailInfo> parseData(JSONObject response) {

        if (response != null && response.has("score")) {
            try {
                mTotalScore = response.getInt("score");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (response != null && response.has("handlog_list")) {
            try {
                ResultList<PunishDetailInfo> resultList = JSON
                        .parseObject(response.getJSONObject("handlog_list").toString(), new TypeReference<ResultList<PunishDetailInfo>>() {
                        });
                if (response.has("handlog_list") && response.getJSONObject("handlog_list").has("post_man_handle_order_dto")) {
                    return JSON.parseArray(response
                            .getJSONObject("handlog_list")
                            .getJSONArray("post_man_handle_order_dto")
                            .toString(), PunishDetailInfo.class);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    public String getPageName() {
        return super.getPageName();
    }

    /**
     * Each request carries only its method name as a parameter.
     */
    private TreeMap<String, String> getHandleLogParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.postman.handlelog");
        return params;
    }

    private TreeMap<String, String> getHandleStatusParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.guoguo.delivery.userinfo");
        return params;
    }

    /**
     * Wires the list and registers providers for the three item types that splitList inserts, plus
     * the empty and loading providers. It also sets up row clicks and the rules link.
     */
    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mAdapter = new RecyclerAdapter<IItemBean>(this, mPunishInfoList);

        mAdapter.addProvider(PunishDetailProvider.class);
        mAdapter.addProvider(PunishHeadProvider.class);
        mAdapter.addProvider(CurrentEmptyProvider.class);

        mAdapter.setEmptyProvider(EmptyProvider.class);
        mAdapter.setLoadingProvider(LoadingProvider.class);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int clickPosition) {
                IItemBean itemBean = mPunishInfoList.get(clickPosition);
                // Only deduction rows react to clicks; headings and the placeholder are ignored.
                if (itemBean instanceof PunishDetailInfo) {
                    if (itemBean == null) {
                        return;
                    }
                    PunishDetailInfo item = (PunishDetailInfo) itemBean;

                    // only current entries open the order detail
                    if (item.getStatus() == 0) {
                        Routers.startTakingOrderDetail(activity, item.getOrderId(), "taking_order_list");
                    }
                }
            }
        });

        // The toolbar's rules button opens the punishment rules page in a web view.
        getToolbar().findViewById(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(PunishDetailActivity.this, UserWebUrls.punish());
            }
        });

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

    }

    /**
     * Shows the spinner and reruns both requests. The status request refreshes the freeze data in
     * the heading, and the log request rebuilds the list and stops the spinner.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);

        getHandleStatus();
        getPunishDetail();
    }
}
