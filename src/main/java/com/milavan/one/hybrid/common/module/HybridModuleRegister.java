/*
 * Registers the hybrid module classes with the Weex SDK through the WeexSDKManager singleton so
 * that JavaScript pages can call them. It has one static method and keeps no state; it registers
 * each class in turn.
 */
package com.milavan.one.hybrid.common.module;

import com.milavan.one.hybrid.WeexSDKManager;

public final class HybridModuleRegister {
    /**
     * Registers 26 module classes in the listed order. Nothing here catches an exception from
     * registerModule, so the first failure stops the sequence, leaves every later class
     * unregistered and passes the exception to the caller.
     */
    public static void registerAll() throws Exception {
        WeexSDKManager.getInstance().registerModule(CNCLoadingView.class);
        WeexSDKManager.getInstance().registerModule(CNCNetwork.class);
        WeexSDKManager.getInstance().registerModule(CNCLog.class);
        WeexSDKManager.getInstance().registerModule(CNCToast.class);
        WeexSDKManager.getInstance().registerModule(CNCTaskCenterModule.class);
        WeexSDKManager.getInstance().registerModule(CNCDownloadFile.class);
        WeexSDKManager.getInstance().registerModule(CNCUploadImage.class);
        WeexSDKManager.getInstance().registerModule(CNCLocation.class);
        WeexSDKManager.getInstance().registerModule(CNCActionSheet.class);
        WeexSDKManager.getInstance().registerModule(CNCPicker.class);
        WeexSDKManager.getInstance().registerModule(CNCContact.class);
        WeexSDKManager.getInstance().registerModule(CNCInternationalization.class);
        WeexSDKManager.getInstance().registerModule(CNCNavigator.class);
        WeexSDKManager.getInstance().registerModule(CNCKVStorage.class);
        WeexSDKManager.getInstance().registerModule(CNCUtils.class);
        WeexSDKManager.getInstance().registerModule(CNCSpm.class);
        WeexSDKManager.getInstance().registerModule(CNCDatabase.class);
        WeexSDKManager.getInstance().registerModule(CNCLogin.class);
        WeexSDKManager.getInstance().registerModule(CNCUploadFile.class);

        WeexSDKManager.getInstance().registerModule(CNCPhoto.class);
        WeexSDKManager.getInstance().registerModule(CNCVoice.class);
        WeexSDKManager.getInstance().registerModule(CNCFile.class);
        WeexSDKManager.getInstance().registerModule(CNCCalendar.class);
        WeexSDKManager.getInstance().registerModule(CNCPhone.class);
        WeexSDKManager.getInstance().registerModule(CNCPay.class);
        WeexSDKManager.getInstance().registerModule(CNCKeyboardListener.class);

    }
}
