package com.alipay.mobile.nebulax.resource.advice.tiny;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;

/**
 * Stand-in for the container resource layer's check that a mini-app's framework (appx) package is
 * ready before it starts. The framework packages are the resource host's; the check never holds
 * the prepare flow here.
 */
public class NebulaTinyCheckAppXInterceptor implements StepInterceptor {
    @Override
    public void init(PrepareContext context, PrepareCallback callback) {
    }

    @Override
    public boolean before(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean after(PrepareStep step, PrepareController controller) {
        return false;
    }

    @Override
    public boolean onError(PrepareException exception, PrepareController controller) {
        return false;
    }

    @Override
    public void onGetAppInfo(AppModel appModel) {
    }
}
