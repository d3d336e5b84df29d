/*
 * Checks a list of cards against the server in chunks and gathers the results into one Diff. check
 * splits card ids into two queues: batch-type cards in chunks of maxBatch and all others in chunks
 * of maxOne. An IAction then drives the requests one after another. Each call pops one chunk from
 * each queue; checkSome sends both in a single request and calls back into the action on success
 * or failure. When both queues are empty, the callback gets the Diff and the current time.
 */
package com.milavan.task.strategy;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.base.Diff;
import com.milavan.component.base.ICheckStrategy;
import com.milavan.component.base.IDiffCallback;
import com.milavan.component.bean.bgx.BgxDiffCheckVo;
import com.milavan.component.bean.bgx.BgxDiffResponse;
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

public class BgxCheckStrategy implements ICheckStrategy {

    public static final String TAG="CheckStrategy";

    //策划配置的单次最大增量查询接口
    private int maxOne = 99;
    private int maxBatch = 10;

    private String api = null;
    public BgxCheckStrategy(String api,int one,int batch){
        this.api = api;
        maxOne = one;
        maxBatch = batch;
    }

    /**
     * isNext tells whether the previous request succeeded; the implementation in check ignores it
     * and continues either way.
     */
    interface IAction{
        void onAction(boolean isNext);
    }

    /**
     * 对于总量
     */
    public void check(final List<ICard> all, final IDiffCallback callback){
       final Diff diff = new Diff();
       final Queue<List<String>> single = new LinkedList<>();
       final Queue<List<String>> batch = new LinkedList<>();
       // Maps each id back to its card so response ids can be turned into Diff entries; duplicate
       // ids keep the last card.
       final Map<String,ICard> map = new HashMap<>();
       List<String> tmp1 = new ArrayList<>();
       List<String> tmp2 = new ArrayList<>();
       for(ICard card : all){
           map.put(card.getId(),card);
           // Example: 205 plain cards with maxOne 99 give chunks of 99, 99 and 7, and 15 batch
           // cards with maxBatch 10 give chunks of 10 and 5.
           if(card.getDataType() == DataType.TAKING.TYPE_BATCH){
               tmp2.add(card.getId());
               if(tmp2.size() >= maxBatch){
                   // A copy is queued because tmp2 is cleared and reused; the leftovers after the
                   // loop are queued as they are, since nothing touches them afterwards.
                   batch.add(new ArrayList<>(tmp2));
                   tmp2.clear();
               }
           }else{
               tmp1.add(card.getId());
               if(tmp1.size() >= maxOne){
                   single.add(new ArrayList<>(tmp1));
                   tmp1.clear();
               }
           }
       }
       if(!tmp1.isEmpty()){
           single.add(tmp1);
       }
       if(!tmp2.isEmpty()){
           batch.add(tmp2);
       }
       // Each request pairs the heads of the two queues, so the example above sends (99,10),
       // (99,5) and (7, empty) as three sequential requests; an empty card list reaches the
       // callback at once without any request.
       final IAction action = new IAction() {
           @Override
           public void onAction(boolean isNext) {
               if(single.isEmpty() && batch.isEmpty()){
                   if(callback != null){
                       callback.onSuccess(diff,System.currentTimeMillis());
                   }
               }else{
                   List<String> s = single.poll();
                   // Once one queue runs out, its side is sent as an empty list so the other queue
                   // keeps draining.
                   if(s == null){
                       s = new ArrayList<>();
                   }
                   List<String> b = batch.poll();
                   if(b == null){
                       b = new ArrayList<>();
                   }
                   // Passing this lets checkSome continue the chain from its network callback.
                   checkSome(s,b,diff,map,this);
               }
           }
       };
       action.onAction(true);
    }

    private void checkSome(final List<String> single, final List<String> batch,
                           final Diff diff,final Map<String,ICard> cache,final IAction action){
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String, String> dataObject = new HashMap<>();
        // Both id lists are sent as JSON array strings, with the api given to the constructor and
        // version "1.0".
        dataObject.put("taskIds", JSON.toJSONString(single));
        dataObject.put("batchGroupIds", JSON.toJSONString(batch));
        builder.setApi(api).setDataParam(dataObject).setVersion("1.0");
        CNMtopNetwork network =  new CNMtopNetwork();
        CNMtopRequest request = builder.build();
        ICNNetWorkResultListener<BgxDiffResponse> iCNNetWorkResultListener = new ICNNetWorkResultListener<BgxDiffResponse>() {
            @Override
            public void onSuccess(BgxDiffResponse bgxDiffResponse) {
                // An empty response records nothing for this chunk, but the chain still moves on
                // below.
                if(bgxDiffResponse == null || bgxDiffResponse.getData() == null){

                }else{
                    BgxDiffCheckVo vo = bgxDiffResponse.getData();
                    Log.v(TAG,"check some:("+single.size()+"|"+batch.size()+")"+vo.toString());
                    // Removed batch group ids and removed task ids are both resolved through the
                    // id map; ids not in the original list are ignored.
                    List<String> rbkd = vo.getRemovedBatchGroupIds();
                    if(rbkd != null && rbkd.size() > 0){
                        for(String r : rbkd){
                            ICard taking = cache.get(r);
                            if(taking != null){
                                diff.remove(taking);
                            }
                        }
                    }
                    List<String> rbbd = vo.getRemovedTaskIds();
                    if(rbbd != null && rbbd.size() > 0){
                        for(String r : rbbd){
                            ICard taking = cache.get(r);
                            if(taking != null){
                                diff.remove(taking);
                            }
                        }
                    }
                    List<Taking> ubd = vo.getUpdatedTaskList();
                    if(ubd != null && ubd.size() > 0){
                        for(Taking taking : ubd){
                            IOrder oldOne = (IOrder) cache.get(taking.getId());
                            if(taking != null){
                                taking.prepare();
                                // A server task counts as updated only when its modify date is
                                // later than the cached card's modifyTime; equal or older dates,
                                // and tasks not in the original list, are recorded as unchanged.
                                if(oldOne != null && taking.getModifyDate() > oldOne.modifyTime()){
                                    diff.update(taking);
                                }else{
                                    diff.unchanged(taking);
                                }
                            }
                        }
                    }
                }
                // Continuing after every response keeps the chain running until both queues are
                // empty.
                if(action != null){
                    action.onAction(true);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String requestMsg) {
                // A failed request adds nothing for its chunk, yet the chain still advances, so
                // the final Diff can lack entries for that chunk.
                if(action != null){
                    action.onAction(false);
                }
            }
        };
        network.requestData(request, BgxDiffResponse.class, iCNNetWorkResultListener);
    }
}
