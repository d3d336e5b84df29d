/*
 * Hosts a panel of base emoticons that edits the EditText given to setInputView, which must be set
 * before any click arrives. Picking an emoticon inserts its key text at the cursor and turns it
 * into an image span through EmoticonParser. The delete button removes a whole key ending at the
 * cursor, or otherwise sends one delete key press.
 */
package com.milavan.wireless.im.ui.emoticon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.ui.emoticon.view.EmoticonPanel;

/**
 * IM Emotion Fragment for base emotion.
 */
public class EmotionFragment extends Fragment {

    private EditText editText;

    public void setInputView(EditText editText) {
        this.editText = editText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.im_emoticon_layout, container, false);
        addBasicDefaultEmotionPanel((ViewGroup) layout);
        return layout;
    }

    /**
     * add a base default emotion panel.
     */
    private void addBasicDefaultEmotionPanel(ViewGroup layout) {
        EmoticonPanel emotionPanel = new EmoticonPanel(layout.getContext(), 28);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emotionPanel.setOnEmotionItemClickListener(new EmoticonPanel.OnEmotionItemClickListener() {
            @Override
            public void onItemClick(Emoticon emoticon, boolean deleteClick) {
                if (deleteClick) {
                    if (!deleteEmoticon()) {
                        // When no key ends at the cursor, an ordinary delete key press is sent so
                        // that single characters are still removed.
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                } else {
                    markTextToEmoticonInput(emoticon);
                }
            }
        });
        emotionPanel.showCurrentPage();
        layout.addView(emotionPanel, layoutParams);
    }

    /**
     * Inserts the key at the cursor, or appends it when the cursor is negative or at the end, then
     * spans it and moves the cursor behind it. Example: cursor 3 and a 4-character key give the
     * span 3 to 7 and leave the cursor at 7.
     */
    private void markTextToEmoticonInput(Emoticon emoticon) {
        int mStart = editText.getSelectionStart();
        Editable mEditable = editText.getEditableText();
        int mEnd = mStart + emoticon.getKey().length();

        if(mStart >= 0 && mStart < mEditable.length()) {
            mEditable.insert(mStart, emoticon.getKey());
        } else {
            mEditable.append(emoticon.getKey());
        }
        EmoticonParser.linkEmotionForEditText(getContext(), editText, emoticon, mStart, mEnd);

        // Checked because a selection can only be placed within the text.
        if(mEnd <= editText.getEditableText().length()) {
            editText.setSelection(mEnd);
        }
    }

    /**
     * Deletes from the start of the last emoticon key up to the cursor. Returns false for empty
     * text or when the text before the cursor does not end in a key. The key is searched at the end
     * of the text before the cursor.
     */
    public boolean deleteEmoticon() {
        Editable mEditable = editText.getText();
        if(mEditable == null || mEditable.length() <= 0) {
            return false;
        }
        String value = mEditable.toString();

        // Only the text before the cursor is searched, so a key after the cursor is never removed.
        int end = editText.getSelectionStart();
        int start = end < 0 ? -1 : EmoticonParser.lastEmoticonIndex(value.substring(0, end));

        if(start < 0) {
            return false;
        }

        if(start >= 0 && start <= end) {
            mEditable.delete(start, end);
            return true;
        }
        return false;
    }
}
