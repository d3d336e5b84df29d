package com.alibaba.ariver.resource.api.prepare;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Stand-in for the mini-app container's prepare step interceptor: told before and after each step
 * and on errors; returning true holds the flow until the controller is moved on.
 */
public interface StepInterceptor {
    void init(PrepareContext context, PrepareCallback callback);

    boolean before(PrepareStep step, PrepareController controller);

    boolean after(PrepareStep step, PrepareController controller);

    boolean onError(PrepareException exception, PrepareController controller);

    void onGetAppInfo(AppModel appModel);
}
