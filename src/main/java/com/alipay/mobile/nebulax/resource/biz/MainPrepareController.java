/*
 * Runs app preparation through the base controller, using steps from NebulaStepCreator. The
 * callback passed in is wrapped so that each outcome is first forwarded to it, if it is not null,
 * and then logged as a finish record. An abort logs code "7", a failure logs the exception's code
 * and message, and a degrade-URL finish logs "1". On error, unless the base class marks the error
 * as intercepted, a task off the main thread picks one ending: open the context's degrade URL,
 * report failure, or finish with a generated error-page URL.
 */
package com.alipay.mobile.nebulax.resource.biz;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareData;
import com.alibaba.ariver.resource.api.prepare.PrepareException;
import com.alibaba.ariver.resource.api.prepare.StepCreator;
import com.alibaba.ariver.resource.prepare.controller.BasePrepareController;
import com.alipay.mobile.nebulax.integration.internal.PrepareLogUtils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.biz.prepare.NebulaStepCreator;

import java.util.Locale;

public class MainPrepareController extends BasePrepareController {

    /**
     * The listener may be null; each forwarding method checks it, so the finish log is still
     * uploaded without one.
     */
    public MainPrepareController(final PrepareContext context, final PrepareCallback listener) {
        bindContext(context, new PrepareCallback() {
            @Override
            public void showLoading(boolean show, EntryInfo entryInfo) {
                if (null != listener) {
                    listener.showLoading(show, entryInfo);
                }
            }

            @Override
            public void updateLoading(EntryInfo entryInfo) {
                if (null != listener) {
                    listener.updateLoading(entryInfo);
                }
            }

            @Override
            public void prepareAbort() {
                if (null != listener) {
                    listener.prepareAbort();
                }
                // The listener hears about the abort first, then the abort is logged with the
                // fixed code "7".
                PrepareLogUtils.uploadPrepareLog(context, "finish", "7", "prepareAbort");
            }

            @Override
            public void prepareFail(PrepareData prepareData, PrepareException ex) {
                // The end time is stamped before the listener is called, so the listener already
                // sees it; prepareData must be non-null here.
                prepareData.setEndTime(SystemClock.elapsedRealtime());
                if (null != listener) {
                    listener.prepareFail(prepareData, ex);
                }
                // The exception is read without a null check, so prepareFail needs a non-null
                // exception; its code and message go straight into the finish log.
                String message = ex.getMessage();
                String errorCode = ex.getCode();
                RVLogger.d("NebulaX.AriverRes:MainPrepareController", "onError with code: " + errorCode + ",errorDetail: " + message);
                PrepareLogUtils.uploadPrepareLog(context, "finish", errorCode, message);
            }

            @Override
            public void prepareFinish(PrepareData prepareData, AppModel appInfo, Bundle startParams, Bundle getSceneParams) {
                if (null != listener) {
                    listener.prepareFinish(prepareData, appInfo, startParams, getSceneParams);
                }
                // Finishes produced by moveToError carry startWithDegradeUrl=true and the target
                // in "url"; those are logged with code "1" and the URL, all others with a null
                // code and message.
                boolean startWithDegradeUrl = BundleUtils.getBoolean(startParams, "startWithDegradeUrl", false);
                String degradeUrl = BundleUtils.getString(startParams, "url");
                if (startWithDegradeUrl) {
                    PrepareLogUtils.uploadPrepareLog(context, "finish", "1", "no appInfo degrade url:" + degradeUrl);
                } else {
                    PrepareLogUtils.uploadPrepareLog(context, "finish", null, null);
                }
            }

            @Override
            public void startApp(PrepareCallbackParam prepareCallbackParam) {
                if (null != listener) {
                    listener.startApp(prepareCallbackParam);
                }
            }
        });
    }

    @Override
    protected StepCreator generateStepCreator() {
        return new NebulaStepCreator();
    }

    @Override
    public void moveToError(final PrepareException exception) {
        super.moveToError(exception);
        // The base class runs first and may set errorIntercepted; if it does, none of the endings
        // below happen.
        if (errorIntercepted) {
            return;
        }
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                // A non-empty degrade URL wins over every other ending, even when the exception
                // asks for the failure to be shown.
                if (!TextUtils.isEmpty(context.degradeUrl)) {
                    RVLogger.d("NebulaX.AriverRes:MainPrepareController", "moveToError with degradeUrl: " + context.degradeUrl);
                    // 1. 如果是http(s)的网页，县城内直接drive跳转
                    if (context.degradeUrl.startsWith("http")) {
                        Bundle mainPreparedBundle = new Bundle();
                        mainPreparedBundle.putString("url", context.degradeUrl);
                        mainPreparedBundle.putBoolean("startWithDegradeUrl", true);
                        callback.prepareFinish(context.getPrepareData(), context.getAppModel(), mainPreparedBundle, context.getSceneParams());
                    } else {
                        // 2.如果是非http的原生页面，自己结束并通过proxy跳转
                        callback.prepareAbort();
                        NXResourceBizProxy bizProxy = RVProxy.get(NXResourceBizProxy.class);
                        bizProxy.goToUrl(context.degradeUrl);
                    }
                } else if(context.getAppModel() != null && exception.isNeedShowFail()){
                    callback.prepareFail(context.getPrepareData(), exception);
                } else {
                    // Dev-source starts always get 50002; otherwise a missing app model gives
                    // 40000, and an existing model that reached here (failure not to be shown)
                    // gives 1001.
                    int errorCode;
                    if (AppInfoScene.isDevSource(context.getStartParams())) {
                        errorCode = 50002;
                    } else {
                        errorCode = (null == context.getAppModel() ? 40000 : 1001);
                    }
                    // Locale.US keeps the %d digits ASCII whatever the device locale, e.g. appId
                    // "abc" without a model gives ...?appId=abc&errorCode=40000.
                    String url = String.format(Locale.US, "https://render.example/p/s/tinyapperror/?appId=%s&errorCode=%d", context.getAppId(), errorCode);
                    Bundle mainPreparedBundle = new Bundle();
                    mainPreparedBundle.putString("url", url);
                    mainPreparedBundle.putBoolean("startWithDegradeUrl", true);
                    callback.prepareFinish(context.getPrepareData(), context.getAppModel(), mainPreparedBundle, context.getSceneParams());
                }
            }
        });
    }
}
