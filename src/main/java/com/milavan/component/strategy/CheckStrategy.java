/*
 * Checks a list of cards against the server and collects the outcome in one Diff. Card ids are
 * split into two queues of chunks: batch-type cards in chunks of up to maxBatch, all other cards
 * in chunks of up to maxOne. One request is sent per pair of chunks, and each response listener
 * starts the next request, so requests run one after another rather than in parallel. The Diff and
 * the id-to-card cache are shared across every request. When both queues are drained, the callback
 * receives the filled Diff and the current time.
 */
package com.milavan.component.strategy;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.Diff;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.bean.DiffResponse;
import com.milavan.component.bean.sub.DiffCheckVo;
import com.milavan.component.constants.DataType;
import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class CheckStrategy implements ICheckStrategy {

    public static final String TAG = "CheckStrategy";

    /**
     * Remote API name set on every request in checkSome.
     */
    private String api = null;
    /**
     * Largest number of non-batch ids per request. The constructor always overwrites these
     * defaults.
     */
    private int maxOne = 99;
    private int maxBatch = 10;

    /**
     * Step of the request chain. Calling it either sends the next pair of chunks or, when nothing
     * is left, reports the result.
     */
    interface IAction {
        void onAction(boolean isLast);
    }

    public CheckStrategy(String api, int maxOne, int maxBatch) {
        this.api = api;
        this.maxOne = maxOne;
        this.maxBatch = maxBatch;
    }

    @Override
    public void check(final List<ICard> saliveCards, final IDiffCallback callback) {
        final Diff diff = new Diff();
        final Queue<List<String>> singleCardBatches = new LinkedList<>();
        final Queue<List<String>> batchCardBatches = new LinkedList<>();
        final Map<String, ICard> cache = new HashMap<>();
        final List<String> singleIds = new ArrayList<>();
        final List<String> batchIds = new ArrayList<>();
        // With maxOne 99 and maxBatch 10, 150 single cards and 25 batch cards give single chunks
        // [99, 51] and batch chunks [10, 10, 5]. The three requests then carry (99, 10), (51, 10)
        // and (0, 5) ids.
        for (ICard card : saliveCards) {
            cache.put(card.getId(), card);
            if (card.getDataType() == DataType.TAKING.TYPE_BATCH) {
                batchIds.add(card.getId());
                if (batchIds.size() >= maxBatch) {
                    // A copy is queued because the working list is cleared and reused right after.
                    batchCardBatches.add(new ArrayList<String>(batchIds));
                    batchIds.clear();
                }
            } else {
                singleIds.add(card.getId());
                if (singleIds.size() >= maxOne) {
                    singleCardBatches.add(new ArrayList<String>(singleIds));
                    singleIds.clear();
                }
            }
        }
        if (!singleIds.isEmpty()) {
            // The leftover list is queued as is, since it is not touched again.
            singleCardBatches.add(singleIds);
        }
        if (!batchIds.isEmpty()) {
            batchCardBatches.add(batchIds);
        }

        // The anonymous action passes itself into checkSome as the listener's continuation. The
        // isLast flag is not read here. With no cards at all, the first call reports an empty Diff
        // at once and no request is made.
        new IAction() {
            @Override
            public void onAction(boolean isLast) {
                if (singleCardBatches.isEmpty() && batchCardBatches.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(diff, System.currentTimeMillis());
                    }
                } else {
                    List<String> single = singleCardBatches.poll();
                    // Once one queue runs out before the other, an empty list is sent for that
                    // side and serializes as "[]".
                    single = single == null ? new ArrayList<String>() : single;
                    List<String> btach = batchCardBatches.poll();
                    btach = btach == null ? new ArrayList<String>() : btach;
                    checkSome(single, btach, diff, cache, this);
                }
            }
        }.onAction(true);
    }

    private void checkSome(final List<String> single, final List<String> batch, final Diff diff, final Map<String, ICard> cache
            , final IAction action) {
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> dataparam = new HashMap<>();
        // Both id lists go to the server as JSON array strings under fixed parameter keys.
        dataparam.put("taskOrderIdList", JSON.toJSONString(single));
        dataparam.put("batchGroupIdList", JSON.toJSONString(batch));
        builder.setApi(api).setDataParam(dataparam).setVersion("1.0");
        CNMtopNetwork topNetwork = new CNMtopNetwork();
        CNMtopRequest request = builder.build();
        ICNNetWorkResultListener<DiffResponse> listener = new ICNNetWorkResultListener<DiffResponse>() {
            @Override
            public void onSuccess(DiffResponse response) {
                if (response != null && response.getData() != null) {
                    DiffCheckVo vo = response.getData();
                    Log.v(TAG, "check some:("+single.size()+"|"+batch.size()+")" + vo.toString());
                    List<Long> removedBathDatas = vo.getRemovedBatchTaskId();
                    if (removedBathDatas != null && removedBathDatas.size() > 0) {
                        for (Long id : removedBathDatas) {
                            // Removed batch ids arrive as Long, so they are turned into strings to
                            // match the cache keys taken from card.getId(). Ids not found in the
                            // cache are ignored.
                            ICard oldCard = cache.get("" + id);
                            if (oldCard != null) {
                                diff.remove(oldCard);
                            }
                        }
                    }
                    List<Taking> removedSingleDatas = vo.getRemovedSingleTask();
                    if (removedSingleDatas != null && removedSingleDatas.size() > 0) {
                        for (Taking taking : removedSingleDatas) {
                            ICard oldCard = cache.get(taking.getId());
                            if (oldCard != null) {
                                diff.remove(oldCard);
                            }
                        }
                    }
                    List<Taking> retainedSingleDatas = vo.getRetainedSingleTask();
                    if (retainedSingleDatas != null && retainedSingleDatas.size() > 0) {
                        for (Taking taking : retainedSingleDatas) {
                            // The cached card is read as an IOrder so its modifyTime can be
                            // compared with the server copy.
                            IOrder oldOrder = (IOrder) cache.get(taking.getId());
                            if (taking != null) {
                                taking.prepare();
                                // A card counts as updated only when the server's modify date is
                                // strictly greater than the cached one. Equal times, or no cached
                                // card, count as unchanged.
                                if (oldOrder != null && taking.getModifyDate() > oldOrder.modifyTime()) {
                                    diff.update(taking);
                                } else {
                                    diff.unchanged(taking);
                                }
                            }
                        }
                    }
                    List<Taking> retainedBatchDatas = vo.getRetainedBatchTask();
                    if (retainedBatchDatas != null && retainedBatchDatas.size() > 0) {
                        for (Taking taking : retainedBatchDatas) {
                            IOrder oldOrder = (IOrder) cache.get(taking.getId());
                            if (taking != null) {
                                taking.prepare();
                                if (oldOrder != null && taking.getModifyDate() > oldOrder.modifyTime()) {
                                    diff.update(taking);
                                } else {
                                    diff.unchanged(taking);
                                }
                            }
                        }
                    }
                }
                // The chain continues even when the response or its data is null. In that case the
                // chunk adds nothing to the Diff.
                if (action != null) {
                    action.onAction(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String requestId) {
                // A failed request also moves on to the next pair, passing false. The ids in that
                // chunk get no entry in the Diff.
                if(action != null){
                    action.onAction(false);
                }
            }
        };
        topNetwork.requestData(request, DiffResponse.class, listener);
    }
}
