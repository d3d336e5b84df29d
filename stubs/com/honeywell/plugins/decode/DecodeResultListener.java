// Stand-in for the barcode decoder SDK's (com.honeywell) decode result listener.
package com.honeywell.plugins.decode;

import com.honeywell.barcode.HSMDecodeResult;

public interface DecodeResultListener {

    void onHSMDecodeResult(HSMDecodeResult[] results);
}
