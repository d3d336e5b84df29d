// Stand-in for the IoT QR engine's per-frame QR details: codes detected, decoded, and one entry each.
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class QrExtraInfo {
    public int detectedNum;
    public int decodedNum;
    public List<QrExtraItemInfo> items = new ArrayList<>();
}
