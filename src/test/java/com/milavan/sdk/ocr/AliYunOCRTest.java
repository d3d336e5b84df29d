package com.milavan.sdk.ocr;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliYunOCRTest {
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    private AliYunOCR ocr(final String key) {
        AliYunOCR ocr = new AliYunOCR();
        ocr.setListener(new AliYunOCR.IOCRResultListener() {
            @Override public void onSuccess(String result) { heard.add("ok " + result); }
            @Override public void onFail(String errorMessage) { heard.add(errorMessage); }
        });
        // the native key store is absent here: the keys come from a provider as the code allows
        ocr.setKeyProvider(new AliYunOCR.IOCRKeyProvider() {
            @Override public String getKey() { return key; }
            @Override public String getSecret() { return "secret"; }
        });
        return ocr;
    }

    @Test
    public void cardImageIsSentToTheOcrApiAndBadInputIsRefusedBeforeSending() throws Exception {
        File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write(new byte[]{1, 2, 3});
        }

        ocr("key").recogizeIDCard("", "face");
        ocr("").recogizeIDCard("file://" + card.getPath(), "face");
        ocr("key").recogizeIDCard(card.getPath() + ".missing", "face");
        assertEquals("参数错误", heard.get(0));
        assertEquals("参数错误", heard.get(1));
        assertTrue(heard.get(2), heard.get(2).contains("card.jpg.missing"));

        // the cloud OCR service is not reachable from here: its failure reaches the listener
        ocr("key").recogizeIDCard("file://" + card.getPath(), "face");
        for (int i = 0; i < 100 && heard.size() < 4; i++) {
            Thread.sleep(20);
        }
        assertTrue(heard.get(3), heard.get(3).endsWith("/rest/160601/ocr/ocr_idcard.json"));
    }
}
