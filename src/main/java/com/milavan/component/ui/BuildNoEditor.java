/*
 * Shows a dialog with one text field for editing a building number, limited to 6 characters.
 * Confirming with non-empty text passes the text to the Action set through setResultListener;
 * empty text shows a toast instead. The result field is seeded with the starting value and then
 * follows every edit through a TextWatcher, so the confirm handler reads the latest text.
 */
package com.milavan.component.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milavan.component.base.Action;
import com.milavan.component.util.Toolkit;

public class BuildNoEditor {

    public BuildNoEditor(Activity context) {
        activity = context;
    }

    Activity activity = null;

    String result = null;

    Action<String> listener = null;

    /**
     * Returns this so the listener can be set and show called in one chain.
     */
    public BuildNoEditor setResultListener(Action<String> listener) {
        this.listener = listener;
        return this;
    }

    public void show(final String value) {

        // Without an activity, neither the dialog nor the EditText can be created.
        if (null == activity) return;

        CNDialog.Builder builder = new CNDialog.Builder(activity);

        final EditText editText = new EditText(activity);

        // The length filter truncates typed or pasted input to 6 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        editText.setHint("如：1栋/A栋(数字或字母开头)");
        // the watcher below is added after the initial text, so seed the result here
        result = value;
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every edit, so result always holds the field's current text once the
                // user types.
                result = s == null ? null : s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        builder.setContentView(editText);

        builder.setTitle("修改楼栋信息");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // An empty result, null or "", is reported with a toast, and the listener is not
                // called.
                if (TextUtils.isEmpty(result)) {
                    Toolkit.toast("输入不能为空");
                } else {
                    if (listener != null) listener.onAction(result);
                }
            }
        });

        builder.create().show();

        // Runs after show, so the cursor sits after any starting text.
        editText.setSelection(editText.getText().length());

    }
}
