/*
 * A chat input bar that switches between typing and a hold-to-record button, and opens one shared
 * panel (featureBoard) for either emoticons or extra features. Each switch image keeps its
 * open/closed or text/audio state as its drawable level, and the click handlers read that level
 * back to pick the open or close method. Each open or close method resets the other switches, so
 * only one panel is active at a time. Listeners registered per switch id fill the shared panel
 * when it opens. setup(Activity) supplies the Activity used for keyboard handling and action-bar
 * sizing.
 */
package com.milavan.wireless.im.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.util.KeyBoardUtil;

public class ChatSendBar extends LinearLayout {
    /**
     * Drawable levels for featureSwitchImage. The state lives only in the image level, not in a
     * field.
     */
    private static final int FEATURE_CLOSE_STATE = 0;
    private static final int FEATURE_OPEN_STATE = 1;

    /**
     * Drawable levels for inputSwitchImage, read back by onInputSwitchClick.
     */
    private static final int TEXT_INPUT_STATE = 0;
    private static final int AUDIO_INPUT_STATE = 1;

    private static final int EMOTICON_CLOSE = 0;
    private static final int EMOTICON_OPEN = 1;

    private ImageView inputSwitchImage;
    private ImageView featureSwitchImage;
    private ImageView emoticonSwitchImage;
    private EditText textInputEdit;
    private RecordButton audioInputButton;
    /**
     * One panel shared by the emoticon and feature switches. Whichever switch opened it last has
     * its registered listener fill it.
     */
    private View featureBoard;
    private View actionBarLayout;
    private View sendButtonContainer;
    private OnKeyWordInputListener onKeyWordInputListener;
    private OnSendButtonClickListener onSendButtonClickListener;
    /**
     * Notified when the edit gains focus and whenever showKeyBoard runs.
     */
    private OnKeyBoardShowListener onKeyBoardShowListener;

    public EditText getTextInputEdit() {
        return textInputEdit;
    }

    public RecordButton getAudioInputButton() {
        return audioInputButton;
    }

    public ImageView getFeatureSwitchImage() {
        return featureSwitchImage;
    }

    public ImageView getEmoticonSwitchImage() {
        return emoticonSwitchImage;
    }

    public void setOnKeyWordInputListener(OnKeyWordInputListener onKeyWordInputListener) {
        this.onKeyWordInputListener = onKeyWordInputListener;
    }

    public void setOnSendButtonClickListener(OnSendButtonClickListener onSendButtonClickListener) {
        this.onSendButtonClickListener = onSendButtonClickListener;
    }

    public ChatSendBar(Context context) {
        super(context);
        initView(context);
    }

    public ChatSendBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatSendBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyBoardShowListener) {
        this.onKeyBoardShowListener = onKeyBoardShowListener;
    }

    private void initView(Context context) {
        // attachToRoot is true, so rootView is this bar and every lookup below expects these ids
        // in chat_send_bar.
        View rootView = LayoutInflater.from(context).inflate(R.layout.chat_send_bar, this, true);
        inputSwitchImage = (ImageView) rootView.findViewById(R.id.input_switch);
        textInputEdit = (EditText) rootView.findViewById(R.id.text_input);
        audioInputButton = (RecordButton) rootView.findViewById(R.id.audio_input);
        featureSwitchImage = (ImageView) rootView.findViewById(R.id.feature_switch);
        sendButtonContainer = rootView.findViewById(R.id.send_button_container);
        featureBoard = rootView.findViewById(R.id.feature_board);
        emoticonSwitchImage = (ImageView) rootView.findViewById(R.id.emoticon_switch);
        actionBarLayout = rootView.findViewById(R.id.action_bar_layout);

        inputSwitchImage.setOnClickListener(onInputSwitchClick);
        textInputEdit.addTextChangedListener(inputTextWatch);
        featureSwitchImage.setOnClickListener(onFeatureSwitchClick);
        emoticonSwitchImage.setOnClickListener(onEmoticonSwitchClick);
        // Gaining focus closes the shared panel and sets both switches to closed, so the next tap
        // on either switch opens its panel. It also notifies the keyboard listener and logs an
        // input statistic.
        textInputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                textInputEdit.setCursorVisible(hasFocus);

                if(hasFocus) {
                    featureBoard.setVisibility(GONE);
                    featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
                    emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
                    if(null != onKeyBoardShowListener){
                        onKeyBoardShowListener.onShow();
                    }
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-input");
                }
            }
        });

        // A tap on an edit that already has focus fires no focus change, so the click also closes
        // the panel and resets both switches.
        textInputEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                featureBoard.setVisibility(GONE);
                featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
                emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
            }
        });

        findViewById(R.id.send_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input, such as "   ", is cleared and never reaches the listener.
                if(TextUtils.isEmpty(textInputEdit.getText().toString().trim())){
                    textInputEdit.setText("");
                    return;
                }
                if(null != onSendButtonClickListener) {
                    // The EditText's own Editable is passed, not a copy, so the field is not
                    // cleared here; cleanTextInput does that.
                    onSendButtonClickListener.onClick(textInputEdit.getEditableText());
                }
            }
        });


    }

    TextWatcher inputTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This fires only when exactly one character is inserted without replacing anything
            // and it equals the listener's keyword. For example, typing '@' at index 5 calls
            // onInput(full text, 5). Pasting "@ab" (count 3) or typing over a selection (before >
            // 0) does not fire it.
            if (null != onKeyWordInputListener) {
                char keyword = onKeyWordInputListener.getKeyWord();
                if (before == 0 && count == 1 && s.charAt(start) == keyword) {
                    onKeyWordInputListener.onInput(s.toString(), start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the send button and hides the feature switch, and empty text
            // does the reverse. Whitespace counts as non-empty here, unlike the send check.
            boolean isEmpty = s == null || TextUtils.isEmpty(s.toString());
            int sendButtonVisibility =  !isEmpty ? View.VISIBLE : View.GONE;
            sendButtonContainer.setVisibility(sendButtonVisibility);
            int featureSwitchImageVisibility =  !isEmpty ? View.GONE : View.VISIBLE;
            featureSwitchImage.setVisibility(featureSwitchImageVisibility);
        }
    };

    /**
     * Set by setup. hideKeyBoard passes it to KeyBoardUtil, and changeActionBarVisibility
     * dereferences it, so setup must run before either is used.
     */
    private Activity context;

    public void setup(Activity activity) {
        this.context = activity;
    }

    // extra board listeners keyed by the id of the switch image that opens the board
    SparseArrayCompat<onExtraBoardShowListener> map = new SparseArrayCompat<>();

    /**
     * Keyed by the switch's view id, so registering again replaces the previous listener.
     */
    public void registerOnFeatureBoardShowListener(onExtraBoardShowListener listener) {
        map.put(featureSwitchImage.getId(), listener);
    }

    public void registerOnEmoticonShowListener(onExtraBoardShowListener listener) {
        map.put(emoticonSwitchImage.getId(), listener);
    }

    public interface OnSendButtonClickListener {
        public void onClick(Editable content);
    }

    public interface OnKeyBoardShowListener{
        public void onShow();
    }

    //关闭表情或输入框
    public void closeBoard() {
        // Hides the panel and sets both switches to closed (both constants are 0), but leaves the
        // keyboard and focus as they are.
        featureBoard.setVisibility(GONE);
        emoticonSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }

    /**
     * Returns to text mode: shows the edit, hides the record button and panel, focuses the edit
     * and raises the keyboard.
     */
    public void closeEmoticonBoard() {
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        featureBoard.setVisibility(GONE);
        textInputEdit.requestFocus();
        textInputEdit.setCursorVisible(true);
        showKeyBoard();
        this.featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }

    /**
     * Forces text mode and hides the keyboard before showing the panel. It resets the feature
     * switch so the two panels exclude each other, then lets the emoticon listener fill the
     * now-visible panel.
     */
    public void openEmotionBoard() {
        emoticonSwitchImage.setImageLevel(EMOTICON_OPEN);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        textInputEdit.setCursorVisible(false);
        featureBoard.setVisibility(VISIBLE);
        textInputEdit.clearFocus();
        hideKeyBoard();
        this.featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);

        onExtraBoardShowListener extraListener = map.get(emoticonSwitchImage.getId());
        if (extraListener != null) {
            extraListener.onShow(featureBoard);
        }
    }

    /**
     * Only hides the panel and logs a statistic. Unlike closeEmoticonBoard, it does not refocus
     * the edit or show the keyboard.
     */
    public void closeFeatureBroad() {
        this.featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
        featureBoard.setVisibility(GONE);

        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-keyboardButton");
    }

    /**
     * Mirrors openEmotionBoard for the feature switch: it hides the keyboard, closes the emoticon
     * switch, shows the edit in text mode and hands the panel to the feature listener.
     */
    public void openFeatureBroad() {
        hideKeyBoard();
        featureSwitchImage.setImageLevel(FEATURE_OPEN_STATE);
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        featureBoard.setVisibility(VISIBLE);
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        audioInputButton.setVisibility(GONE);
        textInputEdit.setVisibility(VISIBLE);
        textInputEdit.setCursorVisible(false);
        textInputEdit.clearFocus();

        onExtraBoardShowListener extraListener = map.get(featureSwitchImage.getId());
        if (extraListener != null) {
            extraListener.onShow(featureBoard);
        }

        IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation","Page_CustomerInteraction_IMConversation-more");
    }

    public interface onExtraBoardShowListener {
        public void onShow(View board);
    }

    /**********************************
     * 表情键盘切换事件start
     * ********************************/
    View.OnClickListener onEmoticonSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any level other than the two handled cases makes a tap do nothing.
            int currentState = emoticonSwitchImage.getDrawable().getLevel();
            switch (currentState) {
                case EMOTICON_CLOSE:
                    openEmotionBoard();
                    break;
                case EMOTICON_OPEN:
                    closeEmoticonBoard();
                    break;
            }
        }
    };

    /**********************************
     * 输入方式切换事件start
     * ********************************/
    View.OnClickListener onInputSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentState = inputSwitchImage.getDrawable().getLevel();
            switch (currentState) {
                case TEXT_INPUT_STATE:
                    switchToAudioInput();
                    break;
                case AUDIO_INPUT_STATE:
                    switchToTextInput();
                    break;
            }
        }
    };

    /**********************************
     * feature switch click start
     * ********************************/
    View.OnClickListener onFeatureSwitchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentState = featureSwitchImage.getDrawable().getLevel();
            switch (currentState) {
                case FEATURE_CLOSE_STATE:
                    openFeatureBroad();
                    break;
                case FEATURE_OPEN_STATE:
                    closeFeatureBroad();
                    break;
            }
        }
    };

    /**
     * Hides the edit without clearing its text, so switching back restores what was typed. Both
     * panel switches are reset.
     */
    private void switchToAudioInput() {
        emoticonSwitchImage.setImageLevel(EMOTICON_CLOSE);
        inputSwitchImage.setImageLevel(AUDIO_INPUT_STATE);
        textInputEdit.setVisibility(GONE);
        audioInputButton.setVisibility(VISIBLE);
        featureBoard.setVisibility(GONE);
        hideKeyBoard();
        textInputEdit.clearFocus();

        featureSwitchImage.setImageLevel(FEATURE_CLOSE_STATE);
    }

    /**
     * The emoticon and feature levels are not touched here because switchToAudioInput has already
     * closed both.
     */
    private void switchToTextInput() {
        inputSwitchImage.setImageLevel(TEXT_INPUT_STATE);
        textInputEdit.setVisibility(VISIBLE);
        audioInputButton.setVisibility(GONE);
        featureBoard.setVisibility(GONE);
        textInputEdit.requestFocus();
        textInputEdit.setCursorVisible(true);
        showKeyBoard();
    }

    /**
     * 隐藏工具条
     * @param visibility
     */
    public void changeActionBarVisibility(boolean visibility) {
        if (actionBarLayout != null) {
            actionBarLayout.setVisibility(visibility ? VISIBLE : GONE);
            // 50dp converted to pixels, e.g. 150px at density 3.0. The minimum height drops to 0
            // when hidden so the bar can collapse fully.
            int actionBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            actionBarLayout.setMinimumHeight(visibility ? actionBarHeight : 0);
        }
    }

    /**
     * 屏蔽输入
     */
    public void closeInput(){
        // Hides the keyboard and drops focus without touching the panel or switch levels.
        KeyBoardUtil.hideKeyBoard(textInputEdit);
        textInputEdit.clearFocus();
    }

    public void cleanTextInput(){
        textInputEdit.setText("");
    }

    private void hideKeyBoard() {
        // Sets the KeyBoardUtil soft-input adjust flag to true and posts its reset to false on the
        // edit's queue 200ms later, around the hide call.
        KeyBoardUtil.setSoftInputAdjust(context, true);
        textInputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.setSoftInputAdjust(context, false);
            }
        }, 200);
        KeyBoardUtil.hideKeyBoard(textInputEdit);
    }

    private void showKeyBoard() {
        // The listener is told after the show request is made, regardless of whether the keyboard
        // actually appears.
        KeyBoardUtil.showKeyBoard(textInputEdit);
        if(null != onKeyBoardShowListener){
            onKeyBoardShowListener.onShow();
        }
    }


}
