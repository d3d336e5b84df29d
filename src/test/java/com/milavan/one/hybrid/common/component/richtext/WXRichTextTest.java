package com.milavan.one.hybrid.common.component.richtext;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.one.hybrid.common.component.richtext.span.ASpan;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.dom.WXTextDomObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXRichTextTest {

    @Test
    public void nodesBecomeStyledTextWithLinksAndAnInnerStyleShowsOverItsParents() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXRichText text = new WXRichText(new WXSDKInstance(page), new WXDomObject("rt-1", "richtext"), null);
        text.createView();
        assertTrue(text.getHostView() instanceof WXRichTextView);
        assertTrue(text.getHostView().getMovementMethod() instanceof LinkMovementMethod);

        WXRichTextDomObject dom = new WXRichTextDomObject();
        dom.setDomContext(new WXTextDomObject.DomContext(page, "1"));
        dom.getAttrs().put("value", "[{\"type\":\"span\",\"attr\":{\"value\":\"Call \"},\"style\":{\"color\":\"#ff0000\"},"
                + "\"children\":[{\"type\":\"a\",\"attr\":{\"value\":\"95338\",\"href\":\"tel:95338\"},\"style\":{\"color\":\"#0000ff\"}}]},"
                + "{\"type\":\"video\",\"attr\":{\"value\":\"left out\"}},{\"type\":\"span\",\"attr\":{\"value\":\" now\"}}]");
        Spanned spanned = dom.getSpanned();

        assertEquals("Call 95338 now", spanned.toString());
        ASpan[] links = spanned.getSpans(0, spanned.length(), ASpan.class);
        assertEquals(1, links.length);
        assertEquals(5, spanned.getSpanStart(links[0]));
        assertEquals(10, spanned.getSpanEnd(links[0]));
        // spans are drawn in this order, the last over the others: the link's own colour shows
        ForegroundColorSpan[] colors = spanned.getSpans(6, 7, ForegroundColorSpan.class);
        assertEquals(2, colors.length);
        assertEquals(Color.BLUE, colors[colors.length - 1].getForegroundColor());

        dom.getAttrs().put("value", "plain words");
        assertEquals("plain words", dom.getSpanned().toString());
    }
}
