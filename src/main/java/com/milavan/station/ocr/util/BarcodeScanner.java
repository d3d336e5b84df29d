/*
 * Decodes 1D barcodes from greyscale camera frames with one shared ZBar ImageScanner. getInstance
 * builds the scanner once and configures it in init. Each scan call then feeds raw luminance bytes
 * to that same scanner and keeps the longest non-empty decoded string. scanFrameWithType also maps
 * the winning symbol's ZBar type constant to a name through getType. release drops the ZBar
 * scanner, so no scan may follow it on the cached instance.
 */
package com.milavan.station.ocr.util;

import android.text.TextUtils;
import android.util.Pair;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class BarcodeScanner {
    /**
     * Created lazily and then reused for the life of the process, even after release.
     */
    private static BarcodeScanner scanner;
    private ImageScanner zBarScanner;

    private BarcodeScanner() {
        init();
    }

    /**
     * Creates the instance on the first call and returns the cached one afterwards, so init runs
     * only once.
     */
    public static BarcodeScanner getInstance() {
        if (scanner == null) {
            scanner = new BarcodeScanner();
        }

        return scanner;
    }

    private void init() {
        ImageScanner _scanner = new ImageScanner();
        // 扫描密度
        _scanner.setConfig(0, 256, 15);
        _scanner.setConfig(0, 257, 0);

        // 先关闭所有码制, 再只开启 CODE128 和 CODE39
        _scanner.setConfig(0, 0, 0);
        _scanner.setConfig(0, 128, 0);
        _scanner.setConfig(0, 64, 3);

        // These per-symbology enables come after the blanket settings above; in the other order
        // those settings would override them.
        _scanner.setConfig(Symbol.CODE128, 0, 1);
        _scanner.setConfig(Symbol.CODE39, 0, 1);

        this.zBarScanner = _scanner;
    }

    /**
     * Returns the longest non-empty decoded text, or null when nothing is found. data is read as
     * Y800, one luminance byte per pixel, so it must hold at least width*height bytes; the Y plane
     * at the start of an NV21 buffer meets this.
     */
    public String scanFrame(byte[] data, int width, int height) {
        String result = null;
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(data);
        int error = this.zBarScanner.scanImage(barcode);
        // Results are read only when scanImage returns non-zero; a zero return leaves result null.
        if (error != 0) {
            SymbolSet syms = this.zBarScanner.getResults();

            for (Symbol sym : syms) {
                String tmp = sym.getData();
                if (!TextUtils.isEmpty(tmp)) {
                    // 返回最长的结果
                    if (null == result || tmp.length() > result.length()) {
                        // The strict > keeps the first of equally long results: for "12345" then
                        // "ABCDE" the answer stays "12345".
                        result = tmp;
                    }
                }

            }
        }

        return result;
    }

    /**
     * Uses the same selection as scanFrame, but also remembers the winning symbol's type and
     * returns it named by getType. When nothing is found, the pair holds a null string.
     */
    public Pair<String,String> scanFrameWithType(byte[] data, int width, int height) {
        String result = null;
        int tmpType = 0;
        Image barcode = new Image(width, height, "Y800");
        barcode.setData(data);
        int error = this.zBarScanner.scanImage(barcode);
        if (error != 0) {
            SymbolSet syms = this.zBarScanner.getResults();
            for (Symbol sym : syms) {
                String tmp = sym.getData();
                int type = sym.getType();
                if (TextUtils.isEmpty(tmp)){
                    continue;
                }
                    // 返回最长的结果
                    if (null == result || tmp.length() > result.length()) {
                        result = tmp;
                        // The type is updated together with result, so the pair always describes
                        // the same symbol.
                        tmpType = type;
                    }
            }
        }

        return new Pair<>(result,getType(tmpType));
    }

    /**
     * Only the ZBar scanner reference is cleared. The singleton stays cached and getInstance does
     * not re-run init, so a later scan dereferences null.
     */
    public void release() {
        zBarScanner = null;
    }

    /**
     * Maps a ZBar Symbol type constant to its name; any value without a matching case yields
     * "unknown".
     */
    private String getType(int type) {

        String result = "unknown";
        switch (type) {
            case Symbol.EAN8:
                result = "EAN8";
                break;
            case Symbol.UPCE:
                result = "UPCE";
                break;
            case Symbol.ISBN10:
                result = "ISBN10";
                break;
            case Symbol.UPCA:
                result = "UPCA";
                break;
            case Symbol.EAN13:
                result = "EAN13";
                break;
            case Symbol.ISBN13:
                result = "ISBN13";
                break;
            case Symbol.I25:
                result = "I25";
                break;
            case Symbol.CODABAR:
                result = "CODABAR";
                break;
            case Symbol.CODE39:
                result = "CODE39";
                break;
            case Symbol.PDF417:
                result = "PDF417";
                break;
            case Symbol.QRCODE:
                result = "QRCODE";
                break;
            case Symbol.CODE93:
                result = "CODE93";
                break;
            case Symbol.CODE128:
                result = "CODE128";
                break;
            case Symbol.PARTIAL:
                result = "PARTIAL";
                break;
            case Symbol.DATABAR:
                result = "DATABAR";
                break;
            case Symbol.DATABAR_EXP:
                result = "DATABAR_EXP";
                break;
        }

        return result;
    }
}
