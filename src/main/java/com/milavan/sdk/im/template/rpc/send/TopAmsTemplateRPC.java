package com.milavan.sdk.im.template.rpc.send;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 根据模板ID和手机列表后去编辑后的发短信内容<br/>
 */
public class TopAmsTemplateRPC {
    /** callback of {@link #assemble(long, List, String, Callback)} }*/
    public interface Callback{
        /** callback with null result => on error*/
        void onSuccess(String[] result);
        /**
         * Also invoked for a non-ok response or a null list, wrapping status_message in a
         * RuntimeException.
         */
        void onError(Throwable e);
    }
    /**
     *
     * @param topMsgTemplateId  模板ID
     * @param orders            模板变量 sms 手机号列表
     * @param sliceSize         每条 sms 发送的手机号码数
     * @param callback          callback <String[]> 手机号分段短信文案列表,  callback with null result => onErr()
     */
    public static void assemble(final long topMsgTemplateId, List<String> orders, final String sliceSize
            , final Callback callback
    ){
        // Callback must not be null; both branches call it unguarded on the UI step.
        Work.make().sub(new AmsTemplateRequest(topMsgTemplateId, orders, sliceSize).startAction())
                .ui(new EndAction<TopDataWrap<AmsTemplateResponse>>(){
                    @Override
                    public void end(TopDataWrap<AmsTemplateResponse> topDataWrap) {
                        // Any failed check is reported as an error, so onSuccess always receives a
                        // non-null array.
                        if(topDataWrap.isDataOk() && topDataWrap.data != null && topDataWrap.data.getList() != null) {
                            callback.onSuccess( topDataWrap.data.getList() );
                        }
                        else{
                            callback.onError(new RuntimeException(topDataWrap.status_message));
                        }
                    }
                })

                .onError(new ErrorListener(){
                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                        // The caller is notified before the shared handler runs, so its error
                        // handling cannot be skipped if the handler throws.
                        ApiHandler.createExceptionHandler(true).handleException(e);
                    }
                })

                .flow();
    }
}
