package com.milavan.btlibrary;

import android.util.Xml;

import com.google.zxing.WriterException;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.milavan.btlibrary.printer.command.DrawBarCodeCommand;
import com.milavan.btlibrary.printer.command.DrawLineCommand;
import com.milavan.btlibrary.printer.command.DrawQRCodeCommand;
import com.milavan.btlibrary.printer.command.DrawRectCommand;
import com.milavan.btlibrary.printer.command.DrawTextCommand;
import com.milavan.btlibrary.printer.command.IPrintCommand;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The print markup parser, and the widths of the codes that the drivers lay out (ZXing encodes them).
 */
public class ParseXml {

    /**
     * Turns printer markup into commands: first the page of the root {@code <page width height>}
     * with the print orientation t, then one draw command per element in document order, each
     * attribute named as the command's parameter (absent numbers are 0) and the element's text as
     * its content. The printer type v is not read. Empty or malformed markup throws.
     */
    public static List<IPrintCommand> parse(String data, int v, int t) {
        List<IPrintCommand> commands = new ArrayList<>();
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(data));
            p.nextTag();
            p.require(XmlPullParser.START_TAG, null, "page");
            Map<String, String> page = attributes(p);
            int width = num(page, "width"), height = num(page, "height");
            commands.add(printer -> printer.setPage(width, height, t));
            while (p.nextTag() == XmlPullParser.START_TAG) {
                Map<String, String> a = attributes(p);
                String name = p.getName(), text = p.nextText();
                switch (name) {
                    case "text":
                        commands.add(new DrawTextCommand(text, num(a, "x"), num(a, "y"), num(a, "color"), num(a, "fontSize"), num(a, "style"), num(a, "rotation")));
                        break;
                    case "barcode":
                        commands.add(new DrawBarCodeCommand(text, num(a, "x"), num(a, "y"), num(a, "height"), num(a, "lineWidth"), num(a, "type"), num(a, "rotation")));
                        break;
                    case "qrcode":
                        commands.add(new DrawQRCodeCommand(text, num(a, "x"), num(a, "y"), num(a, "unitWidth"), num(a, "version"), num(a, "level"), num(a, "rotation")));
                        break;
                    case "line":
                        commands.add(new DrawLineCommand(num(a, "color"), num(a, "x1"), num(a, "y1"), num(a, "x2"), num(a, "y2"), num(a, "lineWidth")));
                        break;
                    case "rect":
                        commands.add(new DrawRectCommand(num(a, "color"), num(a, "x1"), num(a, "y1"), num(a, "x2"), num(a, "y2"), num(a, "lineWidth")));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown print element <" + name + ">");
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("malformed print markup", e);
        }
        return commands;
    }

    /**
     * The printed length in dots of a Code 128 barcode of the code, at the given narrow bar width.
     */
    public static int getBarcodeWidth(String code, int narrowWidth) {
        return new Code128Writer().encode(code).length * narrowWidth;
    }

    /**
     * The side in dots of the code's QR symbol (error level M), at the given module width.
     */
    public static int getQrcodeWidth(String code, int unitWidth) {
        try {
            return Encoder.encode(code, ErrorCorrectionLevel.M).getMatrix().getWidth() * unitWidth;
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, String> attributes(XmlPullParser p) {
        Map<String, String> a = new HashMap<>();
        for (int i = 0; i < p.getAttributeCount(); i++) {
            a.put(p.getAttributeName(i), p.getAttributeValue(i));
        }
        return a;
    }

    private static int num(Map<String, String> a, String name) {
        String value = a.get(name);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }
}
