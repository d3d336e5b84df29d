/*
 * Shows an input dialog for a new phrase, with a live character counter and OK and Cancel buttons.
 * onCreate inflates the layout, registers the dialog itself as the input's TextWatcher so
 * afterTextChanged updates the counter, and wires the buttons. OK passes the text to the
 * OnOKClickListener only when it is not blank and contains no character matched by the pattern;
 * otherwise a toast appears and the dialog stays open. With no listener set, OK does nothing.
 */
package com.milavan.wireless.im.ui.phrase;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.wireless.im.ui.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPhraseDialog extends AlertDialog implements TextWatcher {
    protected AddPhraseDialog(Context context) {
        super(context);
    }

    /**
     * Counter text is the trimmed length followed by /30, so 12 characters show 12/30. In this
     * class the 30 is only displayed text and is not checked.
     */
    private final String formatTemplate = "%s/30";

    private OnOKClickListener listener;
    private TextView txtCount;
    private EditText editText;

    public void setListener(OnOKClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allow the dialog to take focus and show the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        setContentView(R.layout.im_phrase_add_dialog);

        // The views exist only after setContentView, so every lookup has to follow it.
        editText = findViewById(R.id.txtInput);
        editText.addTextChangedListener(this);

        txtCount = findViewById(R.id.txtCount);

        findViewById(R.id.txtOK).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    // The untrimmed text is what reaches the listener; trimming is used only for
                    // the blank check.
                    String content = String.valueOf(editText.getText());
                    if (TextUtils.isEmpty(content.trim())) {
                        Toast.makeText(getContext(), "输入的内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isEmoji(content)) {
                            Toast.makeText(getContext(), "暂不支持添加该表情", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog does not dismiss itself after a successful entry, so
                            // closing it is up to the listener.
                            listener.onClick(content);
                        }
                    }
                }
            }
        });

        findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Counts the trimmed length, so leading and trailing spaces are not counted; "  hi "
            // shows 2/30.
            String content = s.toString().trim();
            this.txtCount.setText(String.format(this.formatTemplate, content.length()));
        } catch (Throwable ex) {
        }
    }

    private static final Pattern pattern = Pattern.compile(
            "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE

    );

    /**
     * find() stops at the first match anywhere in the text, so a single matching character rejects
     * the whole input.
     */
    private boolean isEmoji(String content) {
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public interface OnOKClickListener {
        void onClick(String text);
    }
}
