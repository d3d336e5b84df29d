/*
 * Builds a float ball window: an image anchored bottom-right that loads the notice icon, can be
 * dragged, and opens the notice's forward URL when tapped. The constructor inflates the layout and
 * sets up the window params, then wires the listeners. setData stores the model and loads the
 * icon, and the owner adds getView to the window manager with getLayoutParams. Subclasses supply
 * openUrl. The touch listener moves the window by changing the shared params object and snaps x
 * back to the right margin after a drag.
 */
package com.milavan.octopussdk.uikit.mobilityfloatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.interfaces.IView;
import com.milavan.octopussdk.uikit.notice.NoticeModel;
import com.milavan.octopussdk.util.DensityUtils;

import java.util.HashMap;
import java.util.Map;

abstract public class MobilityFloatBallView implements IView {
    private Context mContext;
    private ViewGroup mFBWindow;
    private WindowManager.LayoutParams mFBParams;

    private ImageView iv_icon;

    private WindowManager mWindowManager;
    private NoticeModel mNoticeModel;

    public MobilityFloatBallView(Context context, WindowManager wm) {
        this.mContext = context;
        this.mWindowManager = wm;

        init(context, wm);
        setView(context);
    }

    private void init(Context context, WindowManager wm) {
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        LayoutInflater inflater = LayoutInflater.from(context);
        mFBWindow = (ViewGroup) inflater.inflate(R.layout.mobility_float_ball, null);

        iv_icon = (ImageView) mFBWindow.findViewById(R.id.iv_icon);
        mFBParams = new WindowManager.LayoutParams();
        // With RIGHT|BOTTOM gravity, x and y measure from the right and bottom edges: 18dp in from
        // the right and 150dp up from the bottom.
        mFBParams.x = DensityUtils.dp2px(context, 18);
        mFBParams.y = DensityUtils.dp2px(context, 150);
        mFBParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mFBParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFBParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mFBParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable, so key input still goes to the activity window beneath.
        mFBParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mFBParams.token = mFBWindow.getApplicationWindowToken();
        mFBParams.format = PixelFormat.TRANSLUCENT;
    }

    private void setView(final Context context) {
        mFBWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeModel != null && !TextUtils.isEmpty(mNoticeModel.forwardUrl)) {
                    openUrl(mNoticeModel.forwardUrl);
                    IOctopusLog log = Octopus.getInstance().getOctopusLog();
                    if (log != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id", mNoticeModel.contentId);
                        params.put("sub_id", mNoticeModel.subId);
                        log.hit("CNOctopus", "Octous-Content-LinkOpened", params);
                    }
                }
            }
        });


        mFBWindow.setOnTouchListener(new View.OnTouchListener() {
            // A tag of 0 means no drag is in progress; while it is 0, each event takes a new
            // snapshot of the start position, so ACTION_UP can measure how far the window moved.
            int tag = 0;
            float lastX = 0, lastY = 0;
            int oldOffsetX, oldOffsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float x = event.getX();
                float y = event.getY();
                if (tag == 0) {
                    oldOffsetX = mFBParams.x;
                    oldOffsetY = mFBParams.y;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = x;
                    lastY = y;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    float offsetX = x - lastX;
                    float offsetY = y - lastY;
                    // Under RIGHT|BOTTOM gravity, a finger moving right or down lowers x or y, and
                    // the cast comes before the division by three. Example: an offset of 61.5px
                    // casts to 61, and 61 / 3 lowers x by 20 on that event.
                    mFBParams.x = mFBParams.x - (int) offsetX / 3;
                    mFBParams.y = mFBParams.y - (int) offsetY / 3;
                    tag = 1;
                    mWindowManager.updateViewLayout(mFBWindow, mFBParams);
                } else if (action == MotionEvent.ACTION_UP) {
                    int newOffsetX = mFBParams.x;
                    int newOffsetY = mFBParams.y;
                    // A move of at most 20px on both axes counts as a tap. Example: start x 47 and
                    // end x 35 differ by 12, so the event is treated as a tap if y moved just as
                    // little.
                    if (Math.abs(oldOffsetX - newOffsetX) <= 20 && Math.abs(oldOffsetY - newOffsetY) <= 20) {
                        onFloatViewClick();
                    } else {
                        // After a real drag, x snaps back to the 18dp right margin and y is held
                        // at 150dp or more above the bottom. tag then resets so the next gesture
                        // takes a fresh start snapshot.
                        mFBParams.x = DensityUtils.dp2px(context, 18);
                        if (mFBParams.y < DensityUtils.dp2px(context, 150))
                            mFBParams.y = DensityUtils.dp2px(context, 150);
                        mWindowManager.updateViewLayout(mFBWindow, mFBParams);
                        tag = 0;
                    }
                }
                // Returning true consumes every event, so the view's own click handling does not
                // receive them.
                return true;
            }
        });
    }

    //处理点击浮球的事件
    private void onFloatViewClick() {
        // Opens the URL only when a model with a non-empty forwardUrl is set, and logs no hit.
        if (mNoticeModel != null && !TextUtils.isEmpty(mNoticeModel.forwardUrl)) {
            openUrl(mNoticeModel.forwardUrl);
        }
    }

    //处理打开链接的事件
    abstract void openUrl(String forward_url);

    //刷新页面的方法
    public void refreshUI(NoticeModel model) {
        if (model == null)
            return;
        // When icon is empty the layout's default image stays; otherwise Glide loads the URL into
        // the image view.
        if (!TextUtils.isEmpty(model.icon)) {
            Glide.with(mContext).load(model.icon).into(iv_icon);
        }
    }

    @Override
    public View getView() {
        return mFBWindow;
    }

    public void setData(NoticeModel model) {
        // The model is stored before refreshUI, so taps see it even when refreshUI returns early
        // on null and keeps the old icon.
        this.mNoticeModel = model;
        refreshUI(model);
    }

    /**
     * Returns the live params object that the touch listener changes, so the window manager and
     * this view share one instance.
     */
    public WindowManager.LayoutParams getLayoutParams() {
        return mFBParams;
    }
}
