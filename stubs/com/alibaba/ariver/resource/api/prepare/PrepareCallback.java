package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's callback of the prepare flow. */
public interface PrepareCallback {

    void showLoading(boolean show, com.alibaba.ariver.app.api.EntryInfo entryInfo);

    void updateLoading(com.alibaba.ariver.app.api.EntryInfo entryInfo);

    void prepareAbort();

    void prepareFail(PrepareData prepareData, PrepareException exception);

    void prepareFinish(PrepareData prepareData, com.alibaba.ariver.resource.api.models.AppModel appModel,
                       android.os.Bundle startParams, android.os.Bundle sceneParams);

    void startApp(PrepareCallbackParam param);
}
