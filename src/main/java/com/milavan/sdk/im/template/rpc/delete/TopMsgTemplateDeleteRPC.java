/*
 * Deletes a message template through an API request chained in a Work flow. The request runs
 * first, then a process step removes the locally stored copy, and a UI step reports the outcome.
 * The local delete happens only when the response is OK and its data is true, so a failed call
 * keeps the stored template. Errors go to the default API error listener.
 */
package com.milavan.sdk.im.template.rpc.delete;

import com.milavan.sdk.msg.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.Work;
import workflow.action.EndAction;
import workflow.action.ProcessAction;

/**
 *
 * 模板删除rpc：<br/>
 * 1.api接口删除模板 {@link #delete(long, EndAction)}  异步回调{@link Work}<br/>
 * 2.接口回调成功后删除本地模板缓存<br/>
 * 3.视图回调更新界面或提示删除结果 {@link EndAction#call(Object)}<br/>
 */
public class TopMsgTemplateDeleteRPC {
    public static void delete(final long templateId, final EndAction<Boolean> endAction){
        Work.make().sub(new MsgTemplateDeleteRequest(templateId).startAction())
                .next(new ProcessAction<TopDataWrap<Boolean>>(){

                    @Override
                    public void process(TopDataWrap<Boolean> topDataWrab) {
                        // Both conditions must hold: a response marked OK but with data false
                        // still counts as a failure and keeps the local copy.
                        final boolean isSuccess = topDataWrab.isDataOk() && topDataWrab.data;//网络请求成功才真正删除
                        if(isSuccess){
                            //删除本地缓存
                            DelivererMsgTemplateStore store = new DelivererMsgTemplateStore();
                            store.delete(templateId);
                        }

                    }
                })

            .ui(new EndAction<TopDataWrap<Boolean>>(){
                    @Override
                    public void end(TopDataWrap<Boolean> topDataWrab) {
                        // Recomputed from the same wrapper, so the result shown to the caller
                        // matches what the process step decided.
                        final boolean isSuccess = topDataWrab.isDataOk() && topDataWrab.data;//网络请求成功才真正删除
                        // endAction may be null, in which case the outcome only affects the local
                        // store.
                        if( endAction != null ){
                            endAction.call(isSuccess);
                        }
                    }
                })

            .onError(ApiHandler.defaultErrorListener())
            .flow();
    }
}
