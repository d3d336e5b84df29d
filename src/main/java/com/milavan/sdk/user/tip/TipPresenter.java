/*
 * Loads a reward tip from the remote API named by method and shows it on the tip view. The
 * constructor registers itself with the view, and start runs getPickOrderTips. That method chains
 * a workflow: send the TipParam request, unwrap the response data and check it. The UI step then
 * sets the tip text and, when a link is present, a click handler that logs a hit and opens the
 * link in a web view. Errors are only printed, and the flow's cancellation is tied to the view's
 * activity through ApiHandler.
 */
package com.milavan.sdk.user.tip;

import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.common.base.tip.TipContract;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.api.DataEntity;
import com.milavan.sdk.user.api.TipParam;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.JudgeAction;

public class TipPresenter implements TipContract.Presenter {
    private final TipContract.View view;
    private final String API = "milavan.guoguo.courier.getrewardtip";
    private final String method;

    public TipPresenter(TipContract.View view){
        this.view = view;
        method = API;
        // Registering here means the view holds this presenter as soon as it is constructed.
        this.view.setPresenter(this);
    }

    @Override
    public void getPickOrderTips(){
        Work.make()
                .sub(new TipParam(method).startAction())
                .next(new Action<TopDataWrap<DataEntity>, DataEntity>() {
                    @Override
                    public DataEntity call(TopDataWrap<DataEntity> wrap) {
                        return wrap.data;
                    }
                })
                .judge(new JudgeAction<DataEntity>() {
                    @Override
                    public boolean judge(DataEntity data) {
                        String rewardTip = null;
                        if(data != null)
                        rewardTip = data.rewardTip;
                        // True only with non-null data and a non-empty rewardTip; null data or an
                        // empty rewardTip gives false.
                        return !(data== null || TextUtils.isEmpty(rewardTip));
                    }
                })
                .ui(new EndAction<DataEntity>() {
                    @Override
                    public void end(DataEntity data) {
                        final String rewardTip = data.rewardTip;
                        final String link = data.rewardTipLink;
                        // This code only ever sets the tip to VISIBLE; it never hides it.
                        if(!TextUtils.isEmpty(rewardTip)){
                            view.setTipVisibility(View.VISIBLE);
                            view.setTip(rewardTip);
                        }
                        // The link is checked on its own: without it the tip text is shown but no
                        // click listener is set.
                        if(!TextUtils.isEmpty(link)){
                            view.setTipOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CNStatisticHelper.customHit("Page_CNDTakingSDK_GrabList", "notice");
                                    WVNavhelper.gotoWVWebView(view.getActivity(),link);
                                }
                            });
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(view.getActivity()))
                .flow();
    }

    @Override
    public void start() {
        getPickOrderTips();
    }
}
