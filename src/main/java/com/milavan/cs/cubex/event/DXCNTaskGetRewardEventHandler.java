/*
 * Claims every currently claimable task reward in one request when a template event fires, then
 * patches the template on success. handleEvent parses the reward list from the first argument,
 * gathers the ids and the summed reward amounts of the entries marked claimable, and posts them
 * with a scene to the reward API. On success, onUpLoadSuccess adds the summed amount to a counter
 * text node and swaps which reward views are shown. The scene is kept in a field, so it carries
 * over between events.
 */
package com.milavan.cs.cubex.event;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.cubex.bean.CubeXResponseDo;
import com.milavan.cs.cubex.expand.RewardBean;
import com.milavan.cs.cubex.util.CubexUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DXCNTaskGetRewardEventHandler extends DXAbsEventHandler {
    private String mPageName;
    private Context mContext;
    /**
     * Default scene; it is replaced by the second event argument when one is given, and the new
     * value is then kept for later events that omit it.
     */
    private String mScene = "home_ground";
    public static final long DX_EVENT_CNTASKGETREWARD = -6012448650575127368L;
    public static final String TAG = "CNTaskGetReward";

    public DXCNTaskGetRewardEventHandler(String pageName, Context context) {
        this.mPageName = pageName;
        mContext = context;
    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Without arguments or a runtime context, nothing is requested and no toast is shown.
        if (args == null || args.length == 0 || runtimeContext == null) {
            return;
        }
        List<RewardBean> rewardBeans = null;
        // Only a fastjson JSONArray is accepted; it is reserialized and read by Gson into
        // RewardBean objects, so any other argument type leaves the list null.
        if (args[0] instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) args[0];
            String jsonStr = jsonArray.toJSONString();
            Gson gson = new Gson();
            TypeToken<List<RewardBean>> typeToken = new TypeToken<List<RewardBean>>() {
            };
            Type type = typeToken.getType();
            rewardBeans = gson.fromJson(jsonStr, type);
        }
        if (args.length > 1 && args[1] != null) {
            mScene = args[1].toString();
        }
        // A null or empty list shows a toast and stops before any network call.
        if (rewardBeans == null || rewardBeans.isEmpty()) {
            CubexUtils.showToast(mContext, "暂时没有奖励可以领取哦");
            return;
        }

        List<Long> taskIds = new ArrayList<Long>();
        int rewardCountTmp = 0;
        for (RewardBean bean : rewardBeans) {
            // Entries that are not claimable are skipped entirely: rewards of 5 claimable, 3 not
            // and 2 claimable give two ids and a count of 7. If none is claimable, the request
            // still goes out with an empty id list.
            if (bean.isIsCanGet()) {
                taskIds.add(Long.valueOf(bean.getTaskId()));
                rewardCountTmp = rewardCountTmp + bean.getRewardNum();
            }
        }
        Map<String, String> requestData = CubexUtils.getRequestParams(mContext);
        // List toString yields the bracketed form, for example [101, 102], or [] when the list is
        // empty.
        requestData.put("taskIds", taskIds.toString());
        requestData.put("scene", mScene);
        CNMtopRequest mtopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.td.courier.family.marketing.get.reward")
                .setVersion("1.0").setDataParam(requestData).setNeedEcode(LoginManager.isSupportMtopRefresh()).build();
        // Copied into a final local so the anonymous listener can capture it.
        final int finalRewardCount = rewardCountTmp;
        new CNMtopNetwork().requestData(mtopRequest, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                CubexUtils.showToast(mContext,"领取成功");
                onUpLoadSuccess(runtimeContext,finalRewardCount);
            }

            @Override
            public void onFail(String s, String s1, String errorMessage) {
                Log.w(TAG, "task protocols data info back fail " + errorMessage);
                CubexUtils.showToast(mContext, "领取失败");
            }
        });
    }

    /**
     * Looks up nodes by user id through the parent of the clicked node; any node that is not found
     * is simply skipped.
     */
    private void onUpLoadSuccess(DXRuntimeContext runtimeContext,int finalRewardCount){
        DXWidgetNode guobi = null;
        try {
            DXWidgetNode mainNode = null;
            DXWidgetNode goldAll = null;
            DXWidgetNode goldView = null;
            DXWidgetNode goldFloat = null;
            if(runtimeContext != null && runtimeContext.getWidgetNode() != null && runtimeContext.getWidgetNode().getParentWidget() != null){
                mainNode = runtimeContext.getWidgetNode().getParentWidget();
                guobi = mainNode.queryWidgetNodeByUserId("myguobi");
                goldAll = mainNode.queryWidgetNodeByUserId("gold_get_reward_all");
                goldView = mainNode.queryWidgetNodeByUserId("customGoldView");
                goldFloat = mainNode.queryWidgetNodeByUserId("gold_float");
            }
            if(guobi != null && guobi instanceof DXTextViewWidgetNode){
                DXTextViewWidgetNode guobiTextView = (DXTextViewWidgetNode) guobi;
                // A null text counts as 0, so text 12 with a count of 7 becomes 19. Non-numeric
                // text makes parseInt throw; the catch below handles it, which also skips the
                // visibility changes that follow.
                String textStr = guobiTextView.getText() == null ? "0":guobiTextView.getText().toString();
                int textInt = Integer.parseInt(textStr);
                textInt = textInt + finalRewardCount;
                guobiTextView.setText(textInt + "");
            }
            if(goldAll != null){
                goldAll.setVisibility(View.GONE);
            }
            if(goldView != null){
                goldView.setVisibility(View.GONE);
            }
            if(goldFloat != null){
                goldFloat.setVisibility(View.VISIBLE);
            }
            // Marks the parent for relayout so the changed text and visibility are measured again.
            if(mainNode != null) {
                mainNode.setNeedLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
