// Stand-in for the IoT QR engine's per-frame bar code details: codes detected, decoded, and one entry each.
package com.alipay.streammedia.qr;

import java.util.ArrayList;
import java.util.List;

public class OnedExtraInfo {
    public int detectedNum;
    public int decodedNum;
    public List<OnedExtraItemInfo> items = new ArrayList<>();
}
