// Stand-in for the code decoder's recognition types (bit flags).
package com.alipay.ma.decode;

public enum DecodeType {
    ONECODE(1), ALLQRCODE(2), ALL(3);

    private final int codeType;

    DecodeType(int codeType) {
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
