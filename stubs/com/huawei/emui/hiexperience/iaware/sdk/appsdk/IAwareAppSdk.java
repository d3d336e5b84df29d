package com.huawei.emui.hiexperience.iaware.sdk.appsdk;

/**
 * Stand-in for the vendor's scene-awareness SDK. Its system service is not on this device, so
 * registering answers false and the scene and thread notices that follow have no receiver.
 */
public class IAwareAppSdk {
    public boolean registerApp(String packageName) {
        return false;
    }

    public void notifyAppScene(int scene, int status) {
    }

    public void addVipThreads(long[] threadIds) {
    }

    public void cancelVipThreads(long[] threadIds) {
    }
}
