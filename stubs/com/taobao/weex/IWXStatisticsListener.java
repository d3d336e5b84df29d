// Stand-in for the Weex SDK's listener of engine start-up and page timing milestones.
package com.taobao.weex;

public interface IWXStatisticsListener {
    void onSDKEngineInitialize();

    void onJsFrameworkStart();

    void onJsFrameworkReady();

    void onFirstScreen();

    void onFirstView();

    void onHttpStart();

    void onHeadersReceived();

    void onHttpFinish();

    void onException(String instanceId, String errCode, String msg);
}
