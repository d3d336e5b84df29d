/*
 * Shows a short text tip in a PopupWindow next to an anchor view, with an arrow icon lined up with
 * the anchor's horizontal centre. The constructors inflate the layout and build the window once.
 * showTipView checks its inputs and sets text and gravity, then setTipLocate picks an icon, shifts
 * it with a margin and works out the window's y from the anchor's screen position before
 * tipWindowShow shows or moves the window. updateLocation reuses the direction and gravity of the
 * last show, so showTipView must run first: until then mGravity is 0 and the gravity switches
 * throw IllegalArgumentException.
 */
package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.mobile.beehive.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TipPopView {
    
    private static final String TAG = TipPopView.class.getSimpleName();
    
    /**
     * Size in sp used by the one-argument constructor.
     */
    private static final int DEFAULT_TEXTSIZE = 14;
    // Tip view.
    private LinearLayout mTipView;
    private TextView     mTipText;
    private ImageView    mDownIcon;
    private ImageView    mUpIcon;
    private PopupWindow  mTipWindow;
    
    private OnToolTipClickedListener tipClickedListener;
    
    private Context      mContext;
    /**
     * Direction and gravity of the last successful showTipView, reused by updateLocation; false
     * and 0 until then.
     */
    private boolean      mDown;
    private int          mGravity;
    
    /**
     * Given the tip text's pixel size in initView.
     */
    private android.graphics.Paint textPaint = new android.graphics.Paint();
    
    /**
     * Interface which listen the tip view click event.
     */
    public interface OnToolTipClickedListener {
        /**
         * Receives the whole inflated tip layout, since the click listener sits on the root view
         * rather than the text.
         */
        void onToolTipClicked(View tipView);
    }
    
    public TipPopView(Context context) {
        initView(context, DEFAULT_TEXTSIZE);
    }
    
    public TipPopView(Context context, int textSize) {
        initView(context, textSize);
    }
    
    private void initView(Context context, int textSize) {
        mContext = context;
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTipView = (LinearLayout) inflate.inflate(R.layout.layout_tip_pop, null);
        mTipText = (TextView) mTipView.findViewById(R.id.tip_text);
        mDownIcon = (ImageView) mTipView.findViewById(R.id.tip_down_icon);
        mUpIcon = (ImageView) mTipView.findViewById(R.id.tip_up_icon);
        // The size is taken as sp, so getTextSize on the next line returns scaled pixels, e.g.
        // 14sp at a scale of 2 gives 28px for the paint.
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textPaint.setTextSize(mTipText.getTextSize());
        // Set click event.
        mTipView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener may be set at any time or set to null; a click with no listener
                // does nothing.
                if (tipClickedListener != null) {
                    tipClickedListener.onToolTipClicked(v);
                }
            }
        });
        // Create tip popup window.
        mTipWindow = new PopupWindow(mTipView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android releases; focusable also lets the back key close it.
        mTipWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.card_transparent));
        mTipWindow.setFocusable(true);
        mTipWindow.setOutsideTouchable(true);
    }
    
    public void setTipClickedListener(OnToolTipClickedListener listener) {
        this.tipClickedListener = listener;
    }
    
    /**
     * Show the tip view below the anchor view.
     * 
     * @param anchorView the view the tip is attached to
     * @param gravity must be {@link Gravity#LEFT}, {@link Gravity#RIGHT}
     *            or {@link Gravity#CENTER}
     * @param text if text is null, can not show tip view
     */
    public void showTipView(View anchorView, int gravity, CharSequence text) {
        showTipView(anchorView, gravity, text, true);
    }
    
    /**
     * Show the tip view.
     * 
     * @param anchorView the view the tip is attached to
     * @param gravity must be {@link Gravity#LEFT}, {@link Gravity#RIGHT}
     *            or {@link Gravity#CENTER}
     * @param text if text is null, can not show tip view
     * @param down whether show the view below the anchor view
     */
    public void showTipView(View anchorView, int gravity, CharSequence text, boolean down) {
        // A null text or anchor is only logged; nothing is shown and the stored direction and
        // gravity stay as they were.
        if (text == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "text is null");
            return;
        }
        
        if (anchorView == null) {
            LoggerFactory.getTraceLogger().debug(TAG, "anchorView is null");
            return;
        }
        
        // Set gravity and text.
        mTipView.setGravity(gravity);
        mTipText.setText(text);
        
        // Locate tip view.
        setTipLocate(anchorView, down, gravity);
        // Stored after setTipLocate, so an invalid gravity throws before these change; the text
        // and layout gravity above have already been applied by then.
        mDown = down;
        mGravity = gravity;
        
        return;
    }
    
    /**
     * Unlike showTipView there is no null check, so anchorView must be non-null.
     */
    public void updateLocation(View anchorView){
    	 // Locate tip view.
        setTipLocate(anchorView, mDown, mGravity);
    }
    
    private void setTipLocate(View anchorView, boolean down, int gravity) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // With Gravity.BOTTOM the y offset counts up from the screen's bottom edge, so screen
        // height minus the anchor's top puts the window's bottom at the anchor's top: a 1920
        // screen and anchor top 600 give y = 1320.
        if (!down) {
            mDownIcon.setVisibility(View.GONE);
            mUpIcon.setVisibility(View.VISIBLE);
            this.setArrowLocationX(mUpIcon, gravity, location[0], anchorView.getWidth());
            int y = getScreenHeight(mContext) - location[1];
            this.tipWindowShow(anchorView, Gravity.BOTTOM | gravity, getViewLocationX(gravity), y);
        } else {
            mDownIcon.setVisibility(View.VISIBLE);
            mUpIcon.setVisibility(View.GONE);
            this.setArrowLocationX(mDownIcon, gravity, location[0], anchorView.getWidth());
            // With Gravity.TOP the y offset counts down from the top, so the window starts at the
            // anchor's bottom: top 600 and height 100 give y = 700.
            int y = location[1] + anchorView.getHeight();
            this.tipWindowShow(anchorView, Gravity.TOP | gravity, getViewLocationX(gravity), y);
        }
    }
    
    // Get view locate.
    private int getViewLocationX(int gravity) {
        int x = 0;
        switch (gravity) {
            case Gravity.LEFT:
                x = mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge);
                break;
            case Gravity.RIGHT:
                x = mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge);
                break;
            case Gravity.CENTER:
                x = 0;
                break;
            default:
                throw new IllegalArgumentException("Gravity must have be LEFT, RIGHT or CENTER.");
        }
        return x;
    }
    
    // Adjust the arrow locate.
    private void setArrowLocationX(ImageView tipIcon, int gravity, int anchorViewLocationX, int anchorViewWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tipIcon.getLayoutParams();
        switch (gravity) {
            case Gravity.LEFT:
                int left = anchorViewLocationX - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge)
                        + anchorViewWidth / 2
                        - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_arrow_width) / 2;
                layoutParams.setMargins(left, 0, 0, 0);
                break;
            case Gravity.RIGHT:
                int right = getScreenWidth(mContext)
                        - anchorViewLocationX
                        - anchorViewWidth
                        / 2
                        - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_margin_edge)
                        - mContext.getResources().getDimensionPixelSize(R.dimen.tip_pop_arrow_width)
                        / 2;
                layoutParams.setMargins(0, 0, right, 0);
                break;
            case Gravity.CENTER:
                layoutParams.setMargins(0, 0, 0, 0);
                break;
            default:
                throw new IllegalArgumentException("Gravity must have be LEFT, RIGHT or CENTER.");
        }
        tipIcon.setLayoutParams(layoutParams);
    }
    
    // Get the screen height.
    private static int getScreenHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        return mDisplay.getHeight();
    }
    
    // Get the screen width.
    private static int getScreenWidth(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display mDisplay = wm.getDefaultDisplay();
        return mDisplay.getWidth();
    }
    
    public void dismiss() {
        // The window is only dismissed when the context is an Activity that is not finishing; with
        // any other context this does nothing.
        if (mContext != null && (mContext instanceof Activity) && !((Activity)mContext).isFinishing()) {
            if (mTipWindow != null) {
                mTipWindow.dismiss();
            }
        }
    }
    
    private void tipWindowShow(View anchorView, int gravity, int locationX, int locationY) {
        if (mContext != null && (mContext instanceof Activity) && !((Activity)mContext).isFinishing()) {
            if (mTipWindow != null) {
                // If the window is already showing it is moved, not shown again; -1 keeps its
                // current width and height.
                if (mTipWindow.isShowing()) {
                    mTipWindow.update(locationX, locationY, -1, -1);
                } else {
                    mTipWindow.showAtLocation(anchorView, gravity, locationX, locationY);
                }
            }
        }
    }
}
