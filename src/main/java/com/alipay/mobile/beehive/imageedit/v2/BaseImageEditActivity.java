/*
 * Hosts the image editor screen and leaves loading, editing actions and finishing to subclasses.
 * onCreate resets the shared static crop anchor, reads the intent options, inflates the layout,
 * wires the views and applies the options, and only then asks for write-storage permission; once
 * permission is granted, the subclass's getBitmap decodes the image. Button clicks are routed
 * through onClick to abstract handlers. Subclasses call updateModeUI after the canvas mode
 * changes, so the radio group and the two ViewSwitchers match the mode. Color choices reach
 * onColorChanged, and while a dialog is showing the operation area is hidden.
 */
package com.alipay.mobile.beehive.imageedit.v2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alipay.mobile.beehive.imageedit.utils.ImageEditLogger;
import com.alipay.mobile.beehive.imageedit.v2.core.EditMode;
import com.alipay.mobile.beehive.imageedit.v2.core.clip.IClip;
import com.alipay.mobile.beehive.imageedit.v2.core.file.MultiMediaBMPDecoder;
import com.alipay.mobile.beehive.imageedit.v2.view.CustomImageView;
import com.alipay.mobile.beehive.imageedit.v2.view.ImageColorGroup;
import com.alipay.mobile.beehive.util.BeePermissionChecker;
import com.alipay.mobile.beeimageedit.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;

abstract class BaseImageEditActivity extends BaseActivity implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Child indices for mOpSwitcher; the negative OP_HIDE is ignored by setOpDisplay and only has
     * an effect through setOpSubDisplay.
     */
    public static final int OP_HIDE = -1;
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;

    /**
     * Child indices for mOpSubSwitcher, passed to setOpSubDisplay by updateModeUI.
     */
    public static final int OP_SUB_DOODLE = 0;
    public static final int OP_SUB_MOSAIC = 1;

    private static final String TAG = "BeeImageEditBaseActivity";
    protected CustomImageView mImgView; // 操作画布
    private RadioGroup mModeGroup;          // 模式选择组
    private ViewSwitcher mOpSwitcher;          // 操作区区域切换
    private ViewSwitcher mOpSubSwitcher;
    private ImageColorGroup mColorGroup;
    private View mLayoutOpSub;
    private boolean isDisableDoodle;
    private boolean isDisableCrop;
    protected boolean isOnlyOneOption;
    private String cancelText;
    private String[] mCropRatios;
    private ViewGroup mRatioPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IClip.Anchor fields are static, so they are shared by every editor instance; resetting
        // them here stops a previous session's ratio or rotation from carrying over.
        IClip.Anchor.ratio = IClip.HWRatio.R_FREE;
        IClip.Anchor.rotate = 0;
        // Must run before initViews, because setupRatioPanel and adaptConfig read the fields it
        // fills; it also sets FLAG_SECURE on the window before the content is shown.
        parseParams();
        setContentView(R.layout.image_edit_activity);
        initViews();

        // The first Runnable loads the bitmap and the second offers the settings screen; either
        // way, loading starts only after the views exist.
        BeePermissionChecker.checkSinglePermission(BaseImageEditActivity.this, new Runnable() {
            @Override
            public void run() {
                doLoadBitmap();
            }
        }, new Runnable() {
            @Override
            public void run() {
                alertNoPermission();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void alertNoPermission() {

        // Both buttons end the editor through sonFinish; the positive button first opens the
        // system settings page.
        alert(getString(R.string.str_permission_title), getString(R.string.str_permission_write_storage), getString(R.string.str_go_to_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ImageEditLogger.debug(TAG, "No permission,head to setting activity.");
                BeePermissionChecker.jumpToSettingActivity(BaseImageEditActivity.this);
                sonFinish();
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ImageEditLogger.debug(TAG, "No permission,finish now.");
                sonFinish();
            }
        }, false);
    }

    private void doLoadBitmap() {
        getBitmap(new MultiMediaBMPDecoder.DecodeListener() {
            @Override
            public void onDecode(final boolean result, final Bitmap decoded, Bundle extras) {
                // The decode callback is not assumed to arrive on the main thread, so the view
                // update and any finish are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failed decode, a null bitmap or an already recycled bitmap closes the
                        // editor instead of showing an empty canvas.
                        if (result && decoded != null && !decoded.isRecycled()) {
                            ImageEditLogger.debug(TAG, "Set target bitmap = " + decoded);
                            mImgView.setImageBitmap(decoded);
                        } else {
                            ImageEditLogger.error(TAG, "Bitmap input invalid ,bmp = " + decoded);
                            sonFinish();
                        }
                    }
                });
            }
        });
    }

    private void parseParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("disableScreenshot", false)) {
                ImageEditLogger.debug(TAG, "Perform disable screen shot.");
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            isDisableDoodle = intent.getBooleanExtra("disableDoodle", false);
            isDisableCrop = intent.getBooleanExtra("disableCrop", false);
            // True only when exactly one of the two features is disabled; for example, doodle off
            // and crop on gives true, while both off gives false.
            isOnlyOneOption = (isDisableDoodle && !isDisableCrop) || (!isDisableDoodle && isDisableCrop);
            cancelText = intent.getStringExtra("cancelText");
            mCropRatios = intent.getStringArrayExtra("cropRatios");
        }
    }

    private void initViews() {
        mImgView = (CustomImageView) findViewById(R.id.image_canvas);
        mModeGroup = (RadioGroup) findViewById(R.id.rg_modes);
        mOpSwitcher = (ViewSwitcher) findViewById(R.id.vs_op);
        mOpSubSwitcher = (ViewSwitcher) findViewById(R.id.vs_op_sub);
        mColorGroup = (ImageColorGroup) findViewById(R.id.cg_colors);
        mColorGroup.setOnCheckedChangeListener(this);
        mLayoutOpSub = findViewById(R.id.layout_op_sub);

        mRatioPanel = (ViewGroup) findViewById(R.id.ll_ration_panel);
        setupRatioPanel();

        adaptConfig();
    }

    private void setupRatioPanel() {
        // Listeners go on every child, including those hidden below, and each child is assumed to
        // be a TextView.
        for (int i = 0;i < mRatioPanel.getChildCount(); ++i) {
            mRatioPanel.getChildAt(i).setOnClickListener(mRationItemOnClickListener);
        }
        if (mCropRatios != null && mCropRatios.length > 0) {
            mRatioPanel.setVisibility(View.VISIBLE);
            // Labels are assigned in order, and ratios beyond the number of children are dropped;
            // for example, 3 ratios and 5 children label children 0 to 2.
            for (int i = 0; i < mCropRatios.length && i < mRatioPanel.getChildCount(); ++i) {
                ((TextView)mRatioPanel.getChildAt(i)).setText(mCropRatios[i]);
            }

            // In the same example this hides children 3 and 4; if there are at least as many
            // ratios as children, the loop does not run.
            for (int i = mCropRatios.length;i < mRatioPanel.getChildCount(); ++i) {
                mRatioPanel.getChildAt(i).setVisibility(View.GONE);
            }

        } else  {
            mRatioPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The ratio comes from parsing the label text, so the labels must be strings that
     * HWRatio.parseFromString understands.
     */
    private View.OnClickListener mRationItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof TextView) {
                TextView txt = (TextView) view;
                IClip.HWRatio ratio = IClip.HWRatio.parseFromString((String) txt.getText());
                // Clicking the ratio already in use returns early, so the current clip frame is
                // not reset.
                if (IClip.Anchor.ratio == ratio) {
                    return;
                }
                IClip.Anchor.ratio = ratio;
                mImgView.resetClip();
                updateSelected(txt);
            }
        }
    };

    private void updateSelected(TextView txt) {
        // Resets every visible item to white on black before the chosen item is drawn inverted, so
        // only one item looks selected.
        for (int i = 0; i < mRatioPanel.getChildCount(); ++i) {
            TextView item = (TextView) mRatioPanel.getChildAt(i);
            if (item.getVisibility() == View.VISIBLE) {
                item.setTextColor(Color.WHITE);
                item.setBackgroundColor(Color.BLACK);
            }
        }
        txt.setTextColor(Color.BLACK);
        txt.setBackgroundColor(Color.WHITE);
    }

    private void adaptConfig() {
        if (!TextUtils.isEmpty(cancelText)) {
            TextView view = (TextView) findViewById(R.id.tv_cancel);
            view.setText(cancelText);
        }
        // When doodle is disabled, only its radio button is hidden; the mosaic button stays.
        if (isDisableDoodle) {
            findViewById(R.id.rb_doodle).setVisibility(View.GONE);
            // When crop is the only option left, the clip button is clicked for the user after 500
            // ms, which enters clip mode and selects the first ratio.
            if (isOnlyOneOption && !isDisableCrop) {
                findViewById(R.id.btn_clip).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.btn_clip).callOnClick();
                    }
                }, 500);
            }
        }

        if (isDisableCrop) {
            findViewById(R.id.btn_clip).setVisibility(View.GONE);
            // When doodle is the only option left, it is selected automatically, through the same
            // onClick path, after 500 ms.
            if (isOnlyOneOption && !isDisableDoodle) {
                findViewById(R.id.rb_doodle).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.rb_doodle).callOnClick();
                    }
                }, 500);
            }
        }

        // The spacers are removed when either feature is disabled, including when both are.
        if (isDisableDoodle || isDisableCrop) {
            findViewById(R.id.space_doodle).setVisibility(View.GONE);
            findViewById(R.id.space_mosaic).setVisibility(View.GONE);
        }

    }

    /**
     * Clicking child 0 goes through the ratio listener, so the clip is reset unless that ratio is
     * already the current one.
     */
    private void pendingSelectFirstCropRatio() {
        if (mRatioPanel.getVisibility() == View.VISIBLE) {
            mRatioPanel.getChildAt(0).callOnClick();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rb_doodle) {
            onModeClick(EditMode.DOODLE);

        } else if (id == R.id.rb_mosaic) {
            onModeClick(EditMode.MOSAIC);

        } else if (id == R.id.btn_clip) {
            // The mode switch runs first, then the first visible ratio preset is applied.
            onModeClick(EditMode.CLIP);
            pendingSelectFirstCropRatio();

        } else if (id == R.id.btn_undo) {
            onUndoClick();
        } else if (id == R.id.tv_done) {
            onDoneClick();
        } else if (id == R.id.tv_cancel) {
            onCancelClick();
        } else if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
        } else if (id == R.id.ib_clip_done) {
            onDoneClipClick();
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.ib_clip_rotate) {
            onRotateClipClick();
        }
    }

    /**
     * Subclasses implement the button actions that onClick dispatches to.
     */
    public abstract void onUndoClick();

    public abstract void onDoneClick();

    public abstract void onCancelClick();

    public abstract void onDoneClipClick();

    public abstract void onCancelClipClick();

    public abstract void onRotateClipClick();

    public abstract void onResetClipClick();

    public abstract void onModeClick(EditMode mode);

    public void updateModeUI() {
        // CLIP only switches the operation area to the clip panel; it leaves the radio group and
        // the sub-panel unchanged, and no other mode switches the operation area back.
        EditMode newMode = mImgView.getMode();
        switch (newMode) {
            case DOODLE:
                mModeGroup.check(R.id.rb_doodle);
                setOpSubDisplay(OP_SUB_DOODLE);
                break;
            case MOSAIC:
                mModeGroup.check(R.id.rb_mosaic);
                setOpSubDisplay(OP_SUB_MOSAIC);
                break;
            case NONE:
                mModeGroup.clearCheck();
                setOpSubDisplay(OP_HIDE);
                break;
            case CLIP:
                setOpDisplay(OP_CLIP);
                break;
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        onColorChanged(mColorGroup.getCheckColor());
    }

    public abstract void onColorChanged(int col);


    public void setOpDisplay(int opDisplay) {
        // Negative values are ignored, so this can only switch between children 0 and 1 and never
        // hides the area.
        if (opDisplay >= 0) {
            mOpSwitcher.setDisplayedChild(opDisplay);
        }
    }

    public void setOpSubDisplay(int opsubDisplay) {
        // A negative value hides the whole sub-panel; any other value selects child 0 for doodle
        // or child 1 for mosaic and shows the panel.
        if (opsubDisplay < 0) {
            mLayoutOpSub.setVisibility(View.GONE);
        } else {
            mOpSubSwitcher.setDisplayedChild(opsubDisplay);
            mLayoutOpSub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        mOpSwitcher.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        mOpSwitcher.setVisibility(View.VISIBLE);
    }

    /**
     * The subclass decodes the image and reports it to the listener; the result is handled on the
     * UI thread.
     */
    public abstract void getBitmap(MultiMediaBMPDecoder.DecodeListener decodeListener);

    /**
     * Called when permission is refused, when the user leaves for the settings page, or when the
     * decoded bitmap is unusable.
     */
    abstract void sonFinish();
}
