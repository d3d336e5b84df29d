// Stand-in for the barcode scanner view library's zbar Result (not served): the text and format of one scan.
package me.dm7.barcodescanner.zbar;

public class Result {
    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public void setContents(String contents) {
        mContents = contents;
    }

    public void setBarcodeFormat(BarcodeFormat format) {
        mBarcodeFormat = format;
    }

    public String getContents() {
        return mContents;
    }
}
