package com.alibaba.ariver.resource.prepare.controller;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.PrepareStep;
import com.alibaba.ariver.resource.api.prepare.StepCreator;
import com.alibaba.ariver.resource.api.prepare.StepInterceptor;
import com.alibaba.ariver.resource.api.prepare.StepType;
import com.alibaba.ariver.resource.api.prepare.UpdateMode;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the mini-app container's prepare flow. Runs SETUP (load the stored app info),
 * UPDATE (ask the updater when forced or when nothing is stored), OFFLINE (download and install
 * the package when it is not available) and START (report the prepared app). Each interceptor is
 * asked before and after each step; one that returns true holds the flow until it calls
 * moveToNext or moveToError.
 */
public abstract class BasePrepareController implements PrepareController {
    private static final String TAG = "AriverRes:PrepareController";

    private enum Phase { BEFORE, EXECUTE, AFTER }

    protected PrepareContext context;
    protected PrepareCallback callback;
    /** Set by moveToError when an interceptor claimed the error. */
    protected boolean errorIntercepted;

    private final List<StepInterceptor> interceptors = new ArrayList<>();
    private StepCreator stepCreator;
    private int stepIndex;
    private Phase phase = Phase.BEFORE;
    private boolean finished;

    protected abstract StepCreator generateStepCreator();

    public void bindContext(PrepareContext context, PrepareCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setInterceptors(List<StepInterceptor> stepInterceptors) {
        interceptors.clear();
        if (stepInterceptors != null) {
            interceptors.addAll(stepInterceptors);
        }
    }

    public void start() {
        stepCreator = generateStepCreator();
        for (StepInterceptor interceptor : interceptors) {
            interceptor.init(context, callback);
        }
        proceed();
    }

    @Override
    public void moveToNext() {
        proceed();
    }

    @Override
    public synchronized void moveToError(PrepareException exception) {
        RVLogger.w(TAG, "moveToError " + context.getAppId() + " " + exception.getMessage());
        finished = true;
        errorIntercepted = false;
        for (StepInterceptor interceptor : interceptors) {
            if (interceptor.onError(exception, this)) {
                errorIntercepted = true;
                break;
            }
        }
    }

    @Override
    public synchronized void finish() {
        finished = true;
    }

    private synchronized void proceed() {
        StepType[] types = StepType.values();
        while (!finished && stepIndex < types.length) {
            PrepareStep step = stepCreator.createStep(types[stepIndex]);
            switch (phase) {
                case BEFORE:
                    phase = Phase.EXECUTE;
                    for (StepInterceptor interceptor : interceptors) {
                        if (interceptor.before(step, this)) {
                            return;
                        }
                    }
                    break;
                case EXECUTE:
                    phase = Phase.AFTER;
                    if (!execute(step)) {
                        return;
                    }
                    break;
                default:
                    phase = Phase.BEFORE;
                    stepIndex++;
                    for (StepInterceptor interceptor : interceptors) {
                        if (interceptor.after(step, this)) {
                            return;
                        }
                    }
                    break;
            }
        }
    }

    /** Runs the step's own work; false when it finishes later and moves the flow on itself. */
    private boolean execute(PrepareStep step) {
        switch (step.getType()) {
            case SETUP:
                if (context.getAppModel() == null) {
                    RVAppInfoManager manager = RVProxy.get(RVAppInfoManager.class);
                    AppModel stored = manager == null ? null : manager.getAppModel(AppInfoQuery.make(context.getAppId()));
                    setAppModel(stored);
                }
                return true;
            case UPDATE:
                if (context.updateMode != UpdateMode.SYNC_FORCE && context.getAppModel() != null) {
                    return true;
                }
                update();
                return false;
            case OFFLINE:
                return offline();
            default:
                callback.prepareFinish(context.getPrepareData(), context.getAppModel(),
                        context.getStartParams(), context.getSceneParams());
                finished = true;
                return true;
        }
    }

    private void setAppModel(AppModel appModel) {
        if (appModel == null) {
            return;
        }
        context.setupAppInfo(appModel);
        for (StepInterceptor interceptor : interceptors) {
            interceptor.onGetAppInfo(appModel);
        }
    }

    private void update() {
        UpdateAppParam param = new UpdateAppParam(context.getAppId(), "*");
        param.setForce(context.updateMode == UpdateMode.SYNC_FORCE);
        param.setUpdateMode(context.updateMode);
        param.setExtras(context.getStartParams());
        AppUpdaterFactory.createUpdater(context.getAppId(), context.getStartParams()).updateApp(param, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> appModels) {
                if (appModels != null && !appModels.isEmpty()) {
                    setAppModel(appModels.get(0));
                }
                afterUpdate(null);
            }

            @Override
            public void onError(UpdateAppException e) {
                afterUpdate(e);
            }
        });
    }

    private void afterUpdate(UpdateAppException e) {
        if (context.getAppModel() == null) {
            moveToError(new PrepareException("2", "no app info for " + context.getAppId()
                    + (e == null ? "" : ": " + e.getMessage())));
        } else {
            moveToNext();
        }
    }

    private boolean offline() {
        final RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        final AppModel appModel = context.getAppModel();
        if (resourceManager == null || appModel == null || resourceManager.isAvailable(appModel)) {
            return true;
        }
        resourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String url) {
            }

            @Override
            public void onProgress(String url, int progress) {
            }

            @Override
            public void onCancel(String url) {
                moveToError(new PrepareException("3", "download cancelled " + url));
            }

            @Override
            public void onFinish(String savePath) {
                resourceManager.installApp(appModel, new PackageInstallCallback() {
                    @Override
                    public void onResult(boolean success, String installPath) {
                        if (success) {
                            moveToNext();
                        } else {
                            moveToError(new PrepareException("4", "install failed " + appModel.getAppId()));
                        }
                    }
                });
            }

            @Override
            public void onFailed(String url, int errorCode, String errorMsg) {
                moveToError(new PrepareException("3", "download failed " + url + " " + errorCode + " " + errorMsg));
            }
        });
        return false;
    }
}
