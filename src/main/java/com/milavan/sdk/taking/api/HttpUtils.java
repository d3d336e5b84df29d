/*
 * Fetches a cabinet code for an order by running a workflow. The SDK's HTTP engine builds the
 * request action, the ui step hands the result to the Callback, and errors go to onFail. The work
 * is passed to cancelWhen with a cancelable made from the activity, which ties it to that
 * activity.
 */
package com.milavan.sdk.taking.api;

import android.app.Activity;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.user.ApiHandler;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;
import workflow.action.StartAction;

public class HttpUtils {

    private static HttpUtils instanse;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static HttpUtils getInstance() {
        if (instanse == null) {
            synchronized (HttpUtils.class) {
                if (instanse == null) {
                    instanse = new HttpUtils();
                }
            }
        }
        return instanse;
    }

    private HttpUtils() {
    }

    public interface Callback {
        void onSuccess(GetCabinetCodeResponse response);

        void onFail(Throwable e);
    }

    /**
     * 获取格子动态码
     * @param activity
     * @param orderId
     * @param callback
     */
    public void getCabinetCode(Activity activity, String orderId, final Callback callback) {
        Work.make().sub(getCabinetCode(orderId))
                .ui(new EndAction<TopData<GetCabinetCodeResponseWrapper>>() {
                    @Override
                    public void end(TopData<GetCabinetCodeResponseWrapper> wrapperTopData) {
                        // Only the inner payload reaches the callback; is_success and the
                        // wrapper's status fields are not passed on.
                        callback.onSuccess(wrapperTopData.modelData.data);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        callback.onFail(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    /**
     * Makes a new GetCabinetCodeParam for the given order and turns it into a start action through
     * the shared HTTP engine.
     */
    private StartAction<TopData<GetCabinetCodeResponseWrapper>> getCabinetCode(String orderId) {
        return CourierSDK.instance().getHttpEngine().createAction(new GetCabinetCodeParam(orderId));
    }

}
