/*
 * Shows a non-cancelable dialog described by a DialogModel from the launching intent. onCreate
 * reads the model, initDialogParams fills default button texts and update flags, then showDialog
 * builds the dialog from those values, so the order matters. The positive button ends a kicked
 * session, opens the model's URL, or for update prompts opens the download URL while leaving the
 * dialog up; a forced update also swallows key presses.
 */
package com.milavan.sdk.common.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.user.R;

public class DialogActivity extends CPBaseFragmentActivity {
    public static final String DEFAULT_POSITIVE_BUTTON_TEXT = "查看详情";
    public static final String DEFAULT_NEGATIVE_BUTTON_TEXT = "知道了";
    private DialogModel mDialogModel;

    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private CNDialog mDialog;

    private boolean mIsGlobal;

    private boolean needUpdate;
    private boolean needForceUpdate;
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        mDialogModel = getIntent().getParcelableExtra("dialog_model");
        // Without a model there is nothing to show, so the activity closes at once and skips all
        // dialog setup.
        if (mDialogModel == null) {
            finish();
            return;
        }

        // Must run before showDialog, which reads the button texts and the needUpdate flag set
        // here.
        initDialogParams();


        showDialog();
    }

    private void showDialog() {
        mDialog = new CNDialog.Builder(this)
                .setTitle(mDialogModel.title)
                .setMessage(mDialogModel.msg)
                .setCancelable(false)
                .setGlobal(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(mDialogModel.NegativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(mDialogModel.PositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A kicked-user dialog closes every activity tracked by the SDK, then
                            // parses extraMsg as JSON into a KickedMsg and passes it on.
                            if (mDialogModel.isBeKicked) {
                                CourierSDK.instance().finishActivityAll();
                                KickedMsg msg = JSON.parseObject(mDialogModel.extraMsg, KickedMsg.class);
                                CourierSDK.kickUserSendToApp(DialogActivity.this, msg);
                            } else if (!TextUtils.isEmpty(mDialogModel.url)) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(mDialogModel.url));

                                intent.putExtra("dialog_extra_data",mDialogModel.extraData);

                                startActivity(intent);
                            }

                            // Reached only if the branch above did not throw; on an exception the
                            // trace is printed and the activity stays open.
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).create();

        // Update prompts set a new click listener on the positive button view that opens
        // downloadUrl without calling finish.
        if (needUpdate) {
            try {
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Routes dialog key events to the activity so onKeyDown can consume them
                        // during a forced update.
                        return dispatchKeyEvent(event);
                    }
                });

                mDialog.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(downloadUrl));
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        mDialog.show();


    }

    private void initDialogParams() {
        // Defaults fill only blank texts, and only when the model asks for default buttons.
        if (mDialogModel.userDefaultButton) {
            if (TextUtils.isEmpty(mDialogModel.PositiveButtonText)) {
                mDialogModel.PositiveButtonText = DEFAULT_POSITIVE_BUTTON_TEXT;
            }

            if (TextUtils.isEmpty(mDialogModel.NegativeButtonText)) {
                mDialogModel.NegativeButtonText = DEFAULT_NEGATIVE_BUTTON_TEXT;
            }
        }

        Bundle extraData = mDialogModel.extraData;
        // Flags come only from download models with extras; otherwise both stay false and
        // downloadUrl stays null.
        if (mDialogModel.isDownload && extraData != null) {
            needForceUpdate = extraData.getBoolean("extra.need.force.update");
            needUpdate = extraData.getBoolean("extra.need.update");
            downloadUrl = mDialogModel.url;
        }

        if (needUpdate) {
            mDialogModel.iconRes = 0;
        }

        if (needForceUpdate) {
            mDialogModel.NegativeButtonText = null;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early without a model; otherwise dismissing keeps the dialog
        // window from outliving the activity.
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, Back included, so keys cannot close a forced-update
        // dialog.
        if (needForceUpdate) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
