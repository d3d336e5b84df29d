/*
 * Loads a paged order list from a remote API and turns each response into list cards for a list
 * fragment. onRefresh asks for the first page without a cursor, and onLoadMore sends the saved
 * pageCursor. Both go through doRequest, which merges parameters and unwraps the network result.
 * handleCallback then flattens the response lists into cards and updates the cursor through
 * handleHasMore. Results are only delivered between attach and detach. onRefreshOne re-fetches a
 * single order, replaces it in CardManager, and takes one of two paths chosen by Switcher.BGX.
 */
package com.milavan.component.strategy;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.IGetParam;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.bean.TakingOrderItem;
import com.milavan.component.bean.bgx.BgxDiffCheckVo;
import com.milavan.component.bean.sub.UnDoneTaskListDataVO;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;
import com.milavan.component.offline.CardManager;
import com.milavan.component.ui.CNListFragment;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.component.util.Switcher;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteStrategy implements CNListFragment.ILoadStrategy{

    public static final String TAG = "RemoteLoadStrategy";

    // ------------------------------Field
    IGetParam paramGetter = null;

    /**
     * Both times stay -1 until the first successful response; after that they hold the server's
     * system time from the latest refresh or page load.
     */
    long lastRefreshTime = -1;
    long lastLoadTime = -1;

    private String api = null;
    private Map<String,String> commonParams = null;


    /**
     * Null or empty means there are no further pages. Only handleHasMore sets it, and hasMore and
     * onLoadMore read it.
     */
    String pageCursor = null;

    /**
     * Set by attach and cleared by detach. handleCallback drops responses while it is false, but
     * failures still reach the callback through handleFail.
     */
    boolean isAlive = false;

    /**
     * Holds the cursor of the latest response even when paging has ended and pageCursor has been
     * cleared.
     */
    private String lastPageCursor = null;


    /**
     * 提供查询的参数
     * @param paramGetter
     */
    public void setParamGetter(IGetParam paramGetter){
        this.paramGetter = paramGetter;
    }


    public RemoteStrategy() {
        super();
    }

    /**
     * The map is kept as passed, so putCommParam and removeCommParamByKey change the caller's map
     * too.
     */
    public RemoteStrategy(String api, Map<String, String> commonParams) {
        this.api = api;
        this.commonParams = commonParams;
    }

    public RemoteStrategy(String api, Map<String, String> commonParams, IGetParam paramGetter) {
        this.api = api;
        this.commonParams = commonParams;
        this.paramGetter = paramGetter;
    }

    /**
     * Creates the map on first use, so this works on an instance built without common parameters;
     * a repeated key overwrites the earlier value.
     */
    public void putCommParam(String key, String value){
        if(commonParams == null){
            commonParams = new HashMap<>();
        }
        commonParams.put(key, value);
    }

    public void removeCommParamByKey(String key) {
        if (commonParams != null) {
            commonParams.remove(key);
        }
    }

    @Override
    public boolean hasMore() {
        // True only while handleHasMore has left a non-empty cursor from the last page response.
        return !TextUtils.isEmpty(pageCursor);
    }

    @Override
    public void onRefresh(final IResultCallback callback) {

        // No pageCursor is sent, so the server returns the first page; buildParams still adds the
        // common and getter parameters to this empty map.
        final Map<String,String> param = new HashMap<>();
        doRequest(api, param, new ICNNetWorkResultListener<UnDoneTaskListDataVO>() {
            @Override
            public void onSuccess(final UnDoneTaskListDataVO dto) {
                // A null body goes through handleCallback, which reports failure code -100 when
                // attached.
                if (dto == null) {
                    handleCallback(true, null, callback);
                    return;
                }
                // A refresh resets both timestamps, and the countdown clock is synced only after
                // the list callback has run.
                lastRefreshTime = dto.getSystemTime();
                lastLoadTime = dto.getSystemTime();
                handleCallback(true, dto, callback);
                CounterDownUtil.getInstance().setSystemTime(dto.getSystemTime());
                Log.v(TAG, "end onRefresh");
            }

            @Override
            public void onFail(String code, String msg, String desc) {
                handleFail(param, code, msg, true, callback);
            }
        });

    }

    @Override
    public void onLoadMore(final IResultCallback callback) {
        //加载下一页
        if(TextUtils.isEmpty(pageCursor)) {
            // With no cursor, this reports success with a null list and no more pages, without any
            // network call.
            callback.onSuccess(null, false);
            return;
        }
        final Map<String,String> param = new HashMap<>();
        param.put("pageCursor", pageCursor);
        doRequest(api, param, new ICNNetWorkResultListener<UnDoneTaskListDataVO>() {
            @Override
            public void onSuccess(UnDoneTaskListDataVO dto) {
                if (dto == null) {
                    handleCallback(false, null, callback);
                    return;
                }
                // A page load moves only lastLoadTime; lastRefreshTime keeps the value from the
                // last refresh.
                lastLoadTime = dto.getSystemTime();
                handleCallback(false, dto, callback);
                Log.v(TAG, "end onRefresh");
            }

            @Override
            public void onFail(String code, String msg, String desc) {
                handleFail(param, code, msg, false, callback);
            }
        });
    }

    /**
     * Overridable failure hook; it receives the request parameters and whether it was a refresh,
     * which this version ignores, and it is not gated by isAlive.
     */
    protected void handleFail(Map<String,String> param, String code, String msg, boolean isRefresh, IResultCallback callback) {
        if(callback != null){
            callback.onFail(code,msg);
        }
    }

    @Override
    public void onRefreshOne(final IOrder target, final Map<String,String> uploadData, final String uploadApi, final ICallback callback) {
        //刷新一条数据
        if(target == null){
            // A null target returns without calling the callback at all.
            return;
        }

        if (Switcher.BGX) {
            final String oldId = target.getId();
            OrderUtil.refreshOneBgx(oldId, target.getDataType(), uploadData, uploadApi, new IAction<BgxDiffCheckVo>() {
                @Override
                public void onSuccess(BgxDiffCheckVo vo) {
                    // A null result is reported as a failure with a fixed code rather than as a
                    // success with no order.
                    if (null == vo) {
                        if (callback != null) {
                            callback.onFail("UNKNOW_ERROR", "更新订单信息失败");
                        }
                        return;
                    }
                    Taking order = null;
                    if (vo != null) {
                        List<String> removedBatchGroupIds = null;
                        // 单个拉取用数据来判断

                        int dataType = target.getDataType();
                        // Batch orders are matched against removed batch group ids, and all other
                        // types against removed task ids.
                        if (dataType == DataType.TAKING.TYPE_BATCH) {
                            removedBatchGroupIds = vo.getRemovedBatchGroupIds();
                        } else {
                            removedBatchGroupIds = vo.getRemovedTaskIds();
                        }
                        if (removedBatchGroupIds != null && removedBatchGroupIds.size() > 0) {
                            for (String removedBatchGroupId : removedBatchGroupIds) {
                                // The comparison ignores case, and prefixing with "" makes a null
                                // removed id compare as the text null instead of throwing.
                                if (oldId.equalsIgnoreCase("" + removedBatchGroupId)) {
                                    // 已完成的带揽订单，设置成不显示
                                    List<Integer> taskBeloneList = new ArrayList<>();
                                    taskBeloneList.add(-1);
                                    // The cast requires the target to be a Taking; the cache entry
                                    // is replaced by the same object, now stamped with the current
                                    // time.
                                    order = (Taking) target;
                                    order.setTaskBelongList(taskBeloneList);
                                    order.setModifyDate(System.currentTimeMillis());
                                    CardManager.getInstance().update(target, order);
                                }
                            }
                        }

                        // When the server also returns updated tasks, the first one becomes the
                        // result and replaces the cache entry, overriding the hidden copy set
                        // above.
                        List<Taking> takingUpdateList = vo.getUpdatedTaskList();
                        if (takingUpdateList != null && takingUpdateList.size() > 0) {
                            order = takingUpdateList.get(0);
                            order.prepare();
                            CardManager.getInstance().update(target, order);
                        }
                    }
                    // If nothing matched in either list, order is still null and the callback
                    // receives onSuccess(null).
                    if (callback != null) {
                        callback.onSuccess(order);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onFail(errorCode, errorMessage);
                    }
                }
            });
        }else{
            // Without BGX, the fetched order replaces the cached one only on success.
            OrderUtil.refreshOne(target.getId(), target.getDataType(), new ICallback() {
                @Override
                public void onSuccess(IOrder order) {
                    //替换缓存
                    CardManager.getInstance().update(target, order);
                    if(callback != null)
                        callback.onSuccess(order);
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    //不替换缓存
                    if(callback != null)
                        callback.onFail(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void attach() {
        isAlive = true;
    }

    @Override
    public void detach(){
        isAlive = false;
    }


    /**
     * Uses API version 1.0 for every list request.
     */
    private void doRequest(String api, Map<String, String> param, final ICNNetWorkResultListener<UnDoneTaskListDataVO> callback) {
        doRequest(api, param, "1.0", callback);
    }

    /**
     * Merges parameters in order: common first, then per-call, then the getter's extras, so later
     * values win. For example, common pageCursor=a and per-call pageCursor=b send b. A fresh map
     * is built on each call, so commonParams is left unchanged.
     */
    protected Map<String, String> buildParams(Map<String,String> param){
        Map<String, String> realParams = new HashMap<>();

        if(commonParams != null){
            realParams.putAll(commonParams);
        }

        if(param != null){
            realParams.putAll(param);
        }

        if(paramGetter != null){
            Map<String, String> extra = paramGetter.getParams();
            if(extra != null) {
                realParams.putAll(extra);
            }
        }
        return realParams;
    }


    protected void doRequest(String api, Map<String, String> param, String version, final ICNNetWorkResultListener<UnDoneTaskListDataVO> callback) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi(api)
                .setDataParam(buildParams(param))
                .setVersion(version);
        CNMtopNetwork network = new CNMtopNetwork();

        // The response is parsed as TakingOrderItem, and only its data payload is passed on to the
        // listener.
        Class<TakingOrderItem> cls = TakingOrderItem.class;
        network.requestData(builder.build(), cls, new ICNNetWorkResultListener<TakingOrderItem>() {

            @Override
            public void onSuccess(TakingOrderItem dto) {
                if (callback != null) {
                    callback.onSuccess(dto.getData());
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorPageUrl) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMessage, errorPageUrl);
                }
            }
        });
    }


    /**
     * Paging continues when any of the three next-page flags equals 1 and the cursor is non-empty.
     * For example, hasNext=1 with an empty cursor clears pageCursor and returns false.
     */
    protected boolean handleHasMore(UnDoneTaskListDataVO dto) {
        // 根据页面数据，更新是否有更多数据，及查询的页面游标
        //根据DTO获取是否可以加载更多，如果可加载更多，则置pageCursor
        lastPageCursor = dto.getPageCursor();

        boolean hasMore = dto.getAwayFromTimeOutHasNext() == 1
                || dto.getNearTimeOutHasNext() == 1
                || dto.getHasNext() == 1;
        if(!hasMore) {
            pageCursor = null;
            return false;
        } else {
            String str = dto.getPageCursor();
            if (TextUtils.isEmpty(str)) {
                pageCursor = null;
                return false;
            }
            pageCursor = str;
            return true;
        }
    }

    /**
     * Flattens the response into one card list in fixed order: all data, updated tasks, data,
     * away-from-timeout data, then area headers. Each item is prepared before it is added. Nothing
     * is delivered while detached.
     */
    protected void handleCallback(boolean isRefresh, final UnDoneTaskListDataVO dto, final IResultCallback callback) {
        if(!isAlive)
            return;

        if(dto == null){
            if(callback != null){
                callback.onFail("-100", "dto为空");
            }
            return;
        }

        List<ICard> retList = new ArrayList<>();

        List<? extends IOrder> allList = dto.getAllData();
        List<? extends IOrder> teTargetList = dto.getUpdatedTaskList();
        List<? extends IOrder> targetList = dto.getData();
        List<? extends IOrder> teAwayDataList = dto.getAwayFromTimeOutData();

        if (allList != null) {
            for (IOrder target : allList) {
                target.prepare();
                retList.add(target);
            }
        }

        if(teTargetList != null){
            for(IOrder target : teTargetList){
                target.prepare();
                retList.add(target);
            }
        }

        if(targetList != null) {
            for (IOrder target : targetList) {
                target.prepare();
                retList.add(target);
            }
        }

        if(teAwayDataList != null){
            for (IOrder teAwayData : teAwayDataList) {
                teAwayData.prepare();
                retList.add(teAwayData);
            }
        }

        if (dto.getAoiTaskInfoData() != null) {
            for (TakingHeader taskInfo : dto.getAoiTaskInfoData()) {
                taskInfo.prepare();
                retList.add(taskInfo);
            }
        }

        // The cursor is updated only after the lists are built, so it reflects this response when
        // the callback runs.
        boolean hasMore = handleHasMore(dto);

        // The device downgrade flag is applied only when the server sends a value; null leaves the
        // global setting unchanged.
        Boolean isTiny = dto.isTinyphoneDegrade();
        if(isTiny != null){
            OrderUtil.setTinyDowngrade(isTiny.booleanValue());
        }

        if(callback != null) {
            callback.onSuccess(retList, hasMore);
        }
    }

    public long lastRefreshTime(){
        return lastRefreshTime;
    }

    public long lastLoadTime(){
        return lastLoadTime;
    }

    public String lastPageCursor(){
        return lastPageCursor;
    }


}
