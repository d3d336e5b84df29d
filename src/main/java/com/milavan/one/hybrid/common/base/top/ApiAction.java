/*
 * Turns this parameter object into requests on the HTTP engine held by the WeexSDKManager
 * singleton, either run at once or wrapped as workflow actions. connect and action both go through
 * connectOptData and yield a TopDataWrap. fullAction goes through connect and yields a TopData.
 * startAction asks the engine to build the first action of a chain.
 */
package com.milavan.one.hybrid.common.base.top;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;

import workflow.action.Action;
import workflow.action.StartAction;

public abstract class ApiAction<T> extends ApiParam<T> {
    public TopDataWrap<T> connect(){
        return WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(ApiAction.this);
    }

    public StartAction<TopDataWrap<T>> startAction(){
        return WeexSDKManager.getInstance().getTopHttpEngin().createDataAction(ApiAction.this);
    }

    /**
     * The input p is ignored, so the request depends only on the fields of this object at the
     * moment call runs.
     */
    public <P> Action<P, TopDataWrap<T>> action() {
        return new Action<P, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(P p) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connectOptData(ApiAction.this);
            }
        };
    }

    public <P> Action<P, TopData<T>> fullAction() {
        return new Action<P, TopData<T>>() {
            @Override
            public TopData<T> call(P p) {
                return WeexSDKManager.getInstance().getTopHttpEngin().connect(ApiAction.this);
            }
        };
    }
}
