// Stand-in for the IoT QR engine's answer for one frame: the codes found.
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class QrDecodeResult {
    private final List<TBarResult> qrResult = new ArrayList<>();

    public List<TBarResult> getQrResult() {
        return qrResult;
    }

    public boolean resultIsValid() {
        return !qrResult.isEmpty();
    }
}
