/*
 * Placeholder shown in place of empty content. It inflates mempty_view, which has an image, a
 * hint, a sub-hint, an optional button and a frame for a custom view. Callers store the button
 * state, sub-hint and refresh action first, and setStatus then applies visibility from those
 * stored values. A touch release on the inflated view, outside children that handle clicks such as
 * the button, runs the IRefresh action.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.component.R;
import com.milavan.foundation.util.DisplayUtil;

/**
 * 空白
 */
public class EmptyView extends RelativeLayout {

    View                     view;
    TextView btn = null;
    TextView hintText = null;
    TextView hintSubText = null;
    ImageView img = null;
    FrameLayout container = null;
    LayoutParams             layoutParams = null;
    /**
     * Remembered from setBtn so setStatus can restore the button later.
     */
    boolean btnVisible = false;
    IRefresh action = null;
    String subHintText = null;
    View customView = null;

    public EmptyView(Context context) {
        super(context);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }


    private void initView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.mempty_view, null);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setLayoutParams(layoutParams);
        addView(view);
        btn = view.findViewById(R.id.operate_button);
        img = view.findViewById(R.id.empty_img);
        // Returning true keeps the touch stream coming to this listener, so ACTION_UP arrives and
        // triggers a refresh.
        view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    doRefresh();
                }
                return true;
            }
        });
        container = view.findViewById(R.id.container);

        hintText = view.findViewById(R.id.hints_text);
        hintSubText = view.findViewById(R.id.hints_sub_text);
    }

    /**
     * Primary uses card_bg with the light_btn_text color. Otherwise input_voice_bg with white
     * text.
     */
    public void setBtnStyle(boolean isPrimary){
        if(isPrimary){
            btn.setBackgroundResource(R.drawable.card_bg);
            btn.setTextColor(DisplayUtil.getColor(R.color.light_btn_text));
        }else{
            btn.setBackgroundResource(R.drawable.input_voice_bg);
            btn.setTextColor(DisplayUtil.getColor(R.color.white));
        }
    }

    /**
     * An empty btnText keeps the previous label. The click listener is replaced even when null.
     */
    public void setBtn(boolean isVisiable, String btnText, OnClickListener listener){
        if(btn == null)
            return;
        btnVisible = isVisiable;
        btn.setVisibility(isVisiable ? VISIBLE : GONE);
        if(!TextUtils.isEmpty(btnText)) {
            btn.setText(btnText);
        }
        btn.setOnClickListener(listener);
    }

    public void setRefresh(IRefresh action){
        this.action = action;
    }

    public void doRefresh(){
        if(action == null)
            return;
        action.onRefresh();
    }
    public static interface IRefresh{
        void onRefresh();
    }

    /**
     * Only stored. It reaches the screen on the next setStatus call.
     */
    public void setSubHint(String hint){
        subHintText = hint;
    }
    /**
     * isEmpty false hides the whole view and skips everything else. When isShowBtn is true, the
     * button, the custom-view frame and the sub-hint are hidden. Otherwise the button follows
     * btnVisible and the sub-hint shows only when text was set.
     */
    public void setStatus(boolean isShowBtn, boolean isEmpty,String hintTextStr){
        if(!isEmpty){
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        if(isShowBtn){
            btn.setVisibility(GONE);
            container.setVisibility(GONE);
            hintSubText.setVisibility(GONE);
        }else{
            btn.setVisibility(btnVisible ? VISIBLE : GONE);
            hintSubText.setVisibility(TextUtils.isEmpty(subHintText)  ? GONE : VISIBLE);
            container.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(hintTextStr)) {
            hintText.setText(hintTextStr);
        }

        if(!TextUtils.isEmpty(subHintText)) {
            hintSubText.setText(subHintText);
        }

        // An empty hint hides the hint line but leaves its old text in place.
        hintText.setVisibility(TextUtils.isEmpty(hintTextStr) ? GONE : VISIBLE);
    }

    /**
     * Expects the parent to be a FrameLayout, or the cast fails. Before attachment the params are
     * null and nothing happens. For example, h = 40 gives a bottom margin of 60.
     */
    public void setBottomMargin(int h){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        if(lp != null) {
            double spacial = 1.5;
            lp.bottomMargin = (int) (h * spacial);
            setLayoutParams(lp);
        }
    }


    /**
     * Replaces the previously set custom view and hides the image. Only the last view set is
     * tracked for removal.
     */
    public void setMutiTags(View tagLayout){
        if(customView != null){
            container.removeView(customView);
        }
        customView = tagLayout;
        img.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(customView, lp);

    }
}
