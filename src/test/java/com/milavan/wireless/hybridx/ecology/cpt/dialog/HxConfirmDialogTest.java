package com.milavan.wireless.hybridx.ecology.cpt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.sdk.hybridX.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The confirm dialog shows what its builder asks and closes by its listeners' answers. */
@RunWith(RobolectricTestRunner.class)
public class HxConfirmDialogTest {

    private static HxConfirmDialog show(HxConfirmDialog.Builder builder) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HxConfirmDialog dialog = new HxConfirmDialog(activity);
        dialog.setBuilder(builder);
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsCloseUnlessTheirListenerKeepsTheDialogOpen() {
        final int[] taps = new int[1];
        HxConfirmDialog dialog = show(new HxConfirmDialog.Builder().title("Delete?")
                .btnLeft("No", null)
                .btnRight("Yes", d -> ++taps[0] < 2));

        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvDesc).getVisibility());
        dialog.findViewById(R.id.btnRight).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRight).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, taps[0]);

        HxConfirmDialog other = show(new HxConfirmDialog.Builder().btnLeft("No", null));
        other.findViewById(R.id.btnLeft).performClick();
        assertFalse(other.isShowing());
    }

    @Test
    public void blankLabelHidesItsButtonAndDividerAndNoTextHidesTheContent() {
        HxConfirmDialog dialog = show(new HxConfirmDialog.Builder().btnLeft("  ", null));

        assertEquals(View.GONE, dialog.findViewById(R.id.layoutContent).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnLeft).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnLeftDivider).getVisibility());
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.btnRight)).getText().toString());
    }
}
