package com.milavan.component.prefer;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.component.util.OrderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNPreferTest {

    @Test
    public void userChoiceIsAppliedSavedAndReloadedOverTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        CNPrefer prefer = new CNPrefer();
        prefer.init(app);
        assertEquals(CNPrefer.STATUS_CLOSE, prefer.getItemByKey(CNPrefer.KEY_BIG_FONT).getValue());
        assertEquals(CNPrefer.STATUS_CLOSE, OrderUtil.bigFont);

        assertTrue(prefer.setItem(CNPrefer.KEY_BIG_FONT, CNPrefer.STATUS_OPEN, "x"));
        assertEquals(CNPrefer.STATUS_OPEN, OrderUtil.bigFont);
        assertFalse(prefer.setItem("no-such-key", CNPrefer.STATUS_OPEN, null));

        OrderUtil.bigFont = CNPrefer.STATUS_CLOSE;
        CNPrefer restarted = new CNPrefer();
        restarted.init(app);
        assertEquals(CNPrefer.STATUS_OPEN, restarted.getItemByKey(CNPrefer.KEY_BIG_FONT).getValue());
        assertEquals(CNPrefer.FROM_USER, restarted.getItemByKey(CNPrefer.KEY_BIG_FONT).getFrom());
        assertEquals(CNPrefer.STATUS_OPEN, OrderUtil.bigFont);
        assertEquals(CNPrefer.STATUS_OPEN, restarted.getItemByKey(CNPrefer.KEY_DOCALL).getValue());
    }
}
