package com.milavan.wireless.im.ui.emoticon;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmoticonParserTest {

    @Test
    public void storedTextGetsAnImageOverEachKnownEmoticonKeyOnly() {
        String text = "ok /:smile then /:cry and /:unknown";
        Spanned shown = (Spanned) EmoticonParser.parser(RuntimeEnvironment.getApplication(), text);
        ImageSpan[] spans = shown.getSpans(0, shown.length(), ImageSpan.class);

        assertEquals(text, shown.toString());
        assertEquals(2, spans.length);
        assertEquals(text.indexOf("/:smile"), shown.getSpanStart(spans[0]));
        assertEquals(text.indexOf("/:smile") + "/:smile".length(), shown.getSpanEnd(spans[0]));
        assertEquals(text.indexOf("/:cry"), shown.getSpanStart(spans[1]));
        assertEquals(true, EmoticonFactory.getInstance().isBaseEmoticon("/:sad"));
    }
}
