// Stand-in for the barcode decoder SDK's (com.honeywell) hook on the camera2 capture request.
package com.honeywell.barcode;

import android.hardware.camera2.CaptureRequest;

public interface CaptureRequestBuilderListener {

    void OnCaptureRequestBuilderAvailable(CaptureRequest.Builder builder);
}
