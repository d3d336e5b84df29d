package com.alipay.mobile.beehive.imageedit.v2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.beehive.imageedit.v2.core.EditMode;
import com.alipay.mobile.beehive.imageedit.v2.core.clip.IClip;
import com.alipay.mobile.beehive.imageedit.v2.core.file.MultiMediaBMPDecoder;
import com.alipay.mobile.beehive.imageedit.v2.view.CustomImageView;
import com.alipay.mobile.beeimageedit.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The image editor's base screen, run through a small subclass the way an editor screen extends it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseImageEditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An editor screen: decodes the file it is given and shows the canvas's mode after each choice. */
    public static class EditScreen extends BaseImageEditActivity {
        final List<String> calls = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();

        @Override
        public void getBitmap(MultiMediaBMPDecoder.DecodeListener decodeListener) {
            String path = getIntent().getStringExtra("path");
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            decodeListener.onDecode(bitmap != null, bitmap, null);
        }

        @Override
        public void onModeClick(EditMode mode) {
            calls.add("mode " + mode);
            updateModeUI();
        }

        @Override
        public void onColorChanged(int col) {
            colors.add(col);
        }

        @Override public void onUndoClick() { calls.add("undo"); }
        @Override public void onDoneClick() { calls.add("done"); }
        @Override public void onCancelClick() { calls.add("cancel"); }
        @Override public void onDoneClipClick() { calls.add("clip done"); }
        @Override public void onCancelClipClick() { calls.add("clip cancel"); }
        @Override public void onRotateClipClick() { calls.add("clip rotate"); }
        @Override public void onResetClipClick() { calls.add("clip reset"); }

        @Override
        void sonFinish() {
            calls.add("finish");
            finish();
        }
    }

    @After
    public void resetClip() {
        IClip.Anchor.ratio = IClip.HWRatio.R_FREE;
        IClip.Anchor.rotate = 0;
    }

    private Intent intent(File picture) {
        return new Intent().setClassName("com.milavan.cs", EditScreen.class.getName())
                .putExtra("path", picture.getAbsolutePath());
    }

    private File picture() throws Exception {
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private EditScreen open(Intent intent, boolean granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        EditScreen screen = Robolectric.buildActivity(EditScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void opensThePictureAndPassesModesColoursAndRatiosToTheEditor() throws Exception {
        IClip.Anchor.ratio = IClip.HWRatio.R_16_9;
        IClip.Anchor.rotate = 90;
        Intent intent = intent(picture()).putExtra("cropRatios", new String[]{"1:1", "16:9"})
                .putExtra("cancelText", "Back").putExtra("disableScreenshot", true);
        EditScreen screen = open(intent, true);
        assertFalse(screen.isFinishing());
        // a new session starts with no ratio and no turn
        assertSame(IClip.HWRatio.R_FREE, IClip.Anchor.ratio);
        assertEquals(0, IClip.Anchor.rotate);
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals("Back", ((TextView) screen.findViewById(R.id.tv_cancel)).getText().toString());
        CustomImageView canvas = screen.findViewById(R.id.image_canvas);
        assertTrue(canvas.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, canvas.getDrawable().getIntrinsicWidth());

        // a mode reaches the editor; the canvas stays in NONE, so the mode check clears and the sub panel hides
        screen.findViewById(R.id.rb_doodle).performClick();
        RadioGroup modes = screen.findViewById(R.id.rg_modes);
        assertEquals(-1, modes.getCheckedRadioButtonId());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_op_sub).getVisibility());
        // a colour reaches the editor
        RadioGroup colours = screen.findViewById(R.id.cg_colors);
        colours.getChildAt(2).performClick();
        assertEquals(screen.getResources().getColor(R.color.image_color_2, null), (int) screen.colors.get(0));
        screen.findViewById(R.id.rb_mosaic).performClick();

        // clip picks the first ratio, shown selected; the others stay unselected
        screen.findViewById(R.id.btn_clip).performClick();
        assertSame(IClip.HWRatio.R_1_1, IClip.Anchor.ratio);
        android.view.ViewGroup ratios = screen.findViewById(R.id.ll_ration_panel);
        assertEquals(View.VISIBLE, ratios.getChildAt(1).getVisibility());
        assertEquals(View.GONE, ratios.getChildAt(2).getVisibility());
        assertEquals(Color.BLACK, ((TextView) ratios.getChildAt(0)).getCurrentTextColor());
        ratios.getChildAt(1).performClick();
        assertSame(IClip.HWRatio.R_16_9, IClip.Anchor.ratio);
        assertEquals(Color.WHITE, ((TextView) ratios.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) ratios.getChildAt(1)).getCurrentTextColor());

        for (int id : new int[]{R.id.ib_clip_rotate, R.id.tv_clip_reset, R.id.ib_clip_cancel, R.id.ib_clip_done,
                R.id.btn_undo, R.id.tv_cancel, R.id.tv_done}) {
            screen.findViewById(id).performClick();
        }
        assertEquals("[mode DOODLE, mode MOSAIC, mode CLIP, clip rotate, clip reset, clip cancel, clip done, undo, cancel, done]",
                screen.calls.toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutRatiosTheRatioPanelIsHidden() throws Exception {
        EditScreen screen = open(intent(picture()), true);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ration_panel).getVisibility());
        screen.findViewById(R.id.btn_clip).performClick();
        assertSame(IClip.HWRatio.R_FREE, IClip.Anchor.ratio);
    }

    @Test
    public void aPictureThatDoesNotDecodeEndsTheScreen() throws Exception {
        // the subclass names no file, so the decoder has nothing to decode
        Intent noFile = new Intent().setClassName("com.milavan.cs", EditScreen.class.getName());
        EditScreen screen = open(noFile, true);
        assertNull(((CustomImageView) screen.findViewById(R.id.image_canvas)).getDrawable());
        assertEquals("[finish]", screen.calls.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutStoragePermissionTheDialogOffersSettingsOrCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EditScreen screen = open(intent(picture()), false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(screen.getString(R.string.str_permission_write_storage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(screen.isFinishing());
        assertNull(((CustomImageView) screen.findViewById(R.id.image_canvas)).getDrawable());

        EditScreen second = open(intent(picture()), false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("[finish]", second.calls.toString());
        assertTrue(second.isFinishing());
    }

    @Test
    public void withOneToolDisabledTheOtherOpensByItself() throws Exception {
        EditScreen noDoodle = open(intent(picture()).putExtra("disableDoodle", true), true);
        assertEquals(View.GONE, noDoodle.findViewById(R.id.rb_doodle).getVisibility());
        assertEquals(View.GONE, noDoodle.findViewById(R.id.space_doodle).getVisibility());
        assertEquals(View.GONE, noDoodle.findViewById(R.id.space_mosaic).getVisibility());
        assertTrue(noDoodle.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("[mode CLIP]", noDoodle.calls.toString());

        EditScreen noCrop = open(intent(picture()).putExtra("disableCrop", true), true);
        assertEquals(View.GONE, noCrop.findViewById(R.id.btn_clip).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertEquals("[mode DOODLE]", noCrop.calls.toString());

        EditScreen neither = open(intent(picture()).putExtra("disableDoodle", true).putExtra("disableCrop", true), true);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(neither.calls.isEmpty());
    }
}
