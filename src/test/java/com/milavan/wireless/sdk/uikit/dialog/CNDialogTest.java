package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.sdk.uikit.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNDialogTest {

    @Test
    public void builtDialogShowsItsTextsAndThePositiveButtonCallsBackAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        CNDialog dialog = CNDialog.Builder.get()
                .setTitle("Title")
                .setMessage("Really?")
                .setPositiveButton("OK", new View.OnClickListener() {
                    @Override public void onClick(View v) { clicks.add("ok"); }
                })
                .build();
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertNotNull(root);
        assertEquals("Title", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("Really?", ((TextView) root.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.right_btn).getVisibility());
        assertTrue(dialog.getDialog().isShowing());

        root.findViewById(R.id.left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok]", clicks.toString());
        assertFalse(dialog.isAdded());
    }
}
