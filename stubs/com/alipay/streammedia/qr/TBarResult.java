// Stand-in for one code that the IoT QR engine found: its text and the engine's sub type of the code.
package com.alipay.streammedia.qr;

public class TBarResult {
    public String content;
    public String subType;

    public String getSubType() {
        return subType;
    }
}
