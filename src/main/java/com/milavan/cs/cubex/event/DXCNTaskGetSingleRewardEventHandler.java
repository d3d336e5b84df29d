/*
 * Claims the reward of one task when a template event fires and, on success, swaps a pair of
 * template views tied to a type suffix. Arguments are positional: task id, scene and type. It
 * calls the same reward API as the batch handler, with a one-element id list.
 */
package com.milavan.cs.cubex.event;

import android.content.Context;
import android.view.View;

import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.cubex.bean.CubeXResponseDo;
import com.milavan.cs.cubex.util.CubexUtils;
import com.milavan.sdk.user.login.LoginManager;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DXCNTaskGetSingleRewardEventHandler extends DXAbsEventHandler {
    private String mPageName;
    private Context mContext;
    public static final long DX_EVENT_CNTASKGETSINGLEREWARD = -3880864696647818720L;

    public DXCNTaskGetSingleRewardEventHandler(String pageName, Context context) {
        this.mPageName = pageName;
        mContext = context;
    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Missing arguments or a missing runtime context end the event silently.
        if (args == null || args.length == 0 || runtimeContext == null) {
            return;
        }
        String taskId = "";
        try {
            if (args.length > 0 && args[0] != null) {
                // Going through BigDecimal writes numeric ids without exponent notation, so 1E+3
                // becomes 1000; unparsable input is caught and leaves taskId empty.
                BigDecimal decimal = new BigDecimal("" + args[0]);
                taskId = decimal.toPlainString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String scene = "";
        if (args.length > 1 && args[1] != null) {
            scene = args[1].toString();
        }
        String type = "";
        if (args.length > 2 && args[2] != null) {
            type = args[2].toString();
        }
        List<String> taskIds = new ArrayList<String>();
        // The request is sent even with an empty id: a one-element list holding an empty string
        // prints as [], while id 1000 prints as [1000].
        taskIds.add(taskId);
        Map<String, String> requestData = CubexUtils.getRequestParams(mContext);
        requestData.put("taskIds", taskIds.toString());
        // Unlike the batch handler there is no scene default here, so a missing argument sends an
        // empty scene.
        requestData.put("scene", scene);
        CNMtopRequest mtopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.td.courier.family.marketing.get.reward")
                .setVersion("1.0").setDataParam(requestData).setNeedEcode(LoginManager.isSupportMtopRefresh()).build();
        final String finalType = type;
        new CNMtopNetwork().requestData(mtopRequest, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                CubexUtils.showToast(mContext,"领取成功");
                onUpLoadSuccess(runtimeContext, finalType);
            }

            @Override
            public void onFail(String s, String s1, String errorMessage) {
                // Failure only shows a toast and leaves the views unchanged.
                CubexUtils.showToast(mContext, "系统繁忙，请稍候重试");
            }
        });
    }

    /**
     * Node ids are built from the type: type gold hides singleTask_notuse_gold and shows
     * singleTask_use_gold, and an empty type gives ids ending in the underscore.
     */
    private void onUpLoadSuccess(DXRuntimeContext runtimeContext,String type){
        DXWidgetNode notuse = null;
        try {
            DXWidgetNode mainNode = null;
            DXWidgetNode use = null;
            if(runtimeContext != null && runtimeContext.getWidgetNode() != null && runtimeContext.getWidgetNode().getParentWidget() != null){
                mainNode = runtimeContext.getWidgetNode().getParentWidget();
                notuse = mainNode.queryWidgetNodeByUserId("singleTask_notuse_"+type);
                use = mainNode.queryWidgetNodeByUserId("singleTask_use_"+type);
            }
            if(notuse != null){
                notuse.setVisibility(View.GONE);
            }
            if(use != null){
                use.setVisibility(View.VISIBLE);
            }
            // Relayout of the parent makes the visibility swap take effect.
            if(mainNode != null) {
                mainNode.setNeedLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
