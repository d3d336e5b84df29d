package com.milavan.btlibrary;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.milavan.btlibrary.printer.command.IPrintCommand;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParseXmlTest {

    @Test
    public void pageComesFirstWithTheOrientationThenEachElementInOrderWithAbsentNumbersZero() {
        List<String> calls = new ArrayList<>();
        IOutPrinter printer = (IOutPrinter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IOutPrinter.class},
                (proxy, m, args) -> calls.add(m.getName() + Arrays.toString(args)));
        String markup = "<?xml version=\"1.0\"?>\n<page width=\"576\" height=\"400\">\n"
                + "<rect color=\"1\" x1=\"0\" y1=\"0\" x2=\"570\" y2=\"390\" lineWidth=\"2\"/>\n"
                + "<line x1=\"0\" y1=\"100\" x2=\"576\" y2=\"100\" lineWidth=\" 3 \"></line>\n"
                + "<text x=\"5\" y=\"110\" color=\"1\" fontSize=\"32\" style=\"5\" rotation=\"90\">收件人 A&amp;B</text>\n"
                + "<barcode x=\"5\" y=\"150\" height=\"60\" lineWidth=\"3\" type=\"5\" rotation=\"270\">6901234567892</barcode>\n"
                + "<qrcode x=\"300\" y=\"150\" unitWidth=\"5\" version=\"2\" level=\"3\" rotation=\"180\">SF1</qrcode>\n"
                + "<text>plain</text>\n</page>";
        for (IPrintCommand command : ParseXml.parse(markup, 3, 1)) {
            command.execute(printer);
        }
        assertEquals(Arrays.asList("setPage[576, 400, 1]", "drawRect[1, 0, 0, 570, 390, 2]", "drawLine[0, 0, 100, 576, 100, 3]",
                "drawText[收件人 A&B, 5, 110, 1, 32, 5, 90]", "drawBarCode[6901234567892, 5, 150, 60, 3, 5, 270]",
                "drawQRCode[SF1, 300, 150, 5, 2, 3, 180]", "drawText[plain, 0, 0, 0, 0, 0, 0]"), calls);
    }

    @Test
    public void emptyOrMalformedMarkupIsRefused() {
        String[] bad = {"", "<label/>", "<page><text>SF</page>", "<page><circle r=\"3\"/></page>",
                "<page><text x=\"ten\">SF</text></page>", "<page><text><b>SF</b></text></page>", "<page>SF</page>"};
        for (String markup : bad) {
            assertThrows(markup, IllegalArgumentException.class, () -> ParseXml.parse(markup, 0, 0));
        }
    }
}
