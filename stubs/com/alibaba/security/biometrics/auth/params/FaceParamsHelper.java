// Stand-in for the biometrics SDK's face-check parameters: a bundle of K_/KEY_ settings read by
// the liveness code, the ids of the verification, and the detector SDK type (1: the Dravelin
// detector, the only one in this build; 0 would load another vendor's detector by reflection).
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public class FaceParamsHelper {
    private Bundle params = new Bundle();
    private int sdkType = 1;

    public void initDefault() {
        params = new Bundle();
        sdkType = 1;
    }

    public Bundle getParams() {
        return params;
    }

    public int getSDKType() {
        return sdkType;
    }

    public String getAppID() {
        return params.getString("KEY_APP_ID");
    }

    public String getDeviceID() {
        return params.getString("KEY_DEVICE_ID");
    }

    public String getSceneID() {
        return params.getString("KEY_SCENE_ID");
    }

    public String getUserID() {
        return params.getString("KEY_USER_ID");
    }

    public boolean getUploadImages() {
        return params.getBoolean("KEY_UPLOAD_IMAGES", false);
    }
}
