package com.milavan.wireless.sdk.uikit.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShortcutHelperTest {

    private static boolean press(IShortcutKey root, int keyCode) {
        boolean down = root.dispatchCustomKeyShortcutEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        boolean up = root.dispatchCustomKeyShortcutEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return down && up;
    }

    @Test
    public void layoutPassesTheBoundKeyToItsChildWhichClicksUnlessInterrupted() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShortcutLinearLayout root = new ShortcutLinearLayout(page);
        ShortcutButton confirm = new ShortcutButton(page);
        root.addView(confirm);
        page.setContentView(root);
        final List<String> clicks = new ArrayList<>();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add("confirm");
            }
        });
        confirm.setShortcutKeyCode(KeyEvent.KEYCODE_F1);

        assertTrue(press(root, KeyEvent.KEYCODE_F1));
        assertFalse(press(root, KeyEvent.KEYCODE_F2));
        assertEquals("[confirm]", clicks.toString());

        confirm.setOnInterruptShortcutListener(new ShortcutHelper.OnInterruptShortcutListener() {
            @Override
            public boolean onInterrupt(KeyEvent event) {
                return true;
            }
        });
        assertTrue(press(root, KeyEvent.KEYCODE_F1));
        assertEquals(1, clicks.size());
    }
}
