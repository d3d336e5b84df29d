// Stand-in for the ZBar scanner library's ImageScanner (native, not served). It hands the decoding
// of a Y800 frame to the served ZXing reader, limited to the symbologies enabled through setConfig.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private static final Map<Integer, BarcodeFormat> FORMATS = new HashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.PDF417, BarcodeFormat.PDF_417);
        FORMATS.put(Symbol.QRCODE, BarcodeFormat.QR_CODE);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    private final Map<Integer, Boolean> enabled = new HashMap<>();
    private SymbolSet results = new SymbolSet();

    public ImageScanner() {
        for (Integer type : FORMATS.keySet()) {
            enabled.put(type, true);
        }
    }

    public void setConfig(int symbol, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        if (symbol == 0) {
            for (Integer type : FORMATS.keySet()) {
                enabled.put(type, value != 0);
            }
        } else if (FORMATS.containsKey(symbol)) {
            enabled.put(symbol, value != 0);
        }
    }

    /** Scans the frame and returns the number of codes found (0 when none). */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (image == null || image.getData() == null) {
            return 0;
        }
        List<BarcodeFormat> formats = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> e : enabled.entrySet()) {
            if (e.getValue()) {
                formats.add(FORMATS.get(e.getKey()));
            }
        }
        if (formats.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getData(),
                    image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            com.google.zxing.Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source)), hints);
            results.add(new Symbol(typeOf(r.getBarcodeFormat()), r.getText()));
            return 1;
        } catch (ReaderException | IllegalArgumentException e) {
            return 0;
        }
    }

    public SymbolSet getResults() {
        return results;
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> e : FORMATS.entrySet()) {
            if (e.getValue() == format) {
                return e.getKey();
            }
        }
        return Symbol.NONE;
    }
}
