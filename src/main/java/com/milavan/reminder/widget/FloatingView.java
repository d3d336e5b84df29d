/*
 * Shows an order summary as an overlay window on top of other apps and lets the user drag it up
 * and down. The constructor inflates the layout and wires the close button and the drag handler.
 * show fills the text views from an order, builds the window parameters and adds the layout to the
 * window manager; hide removes it. Dragging changes params.y and sets isMove, and hide saves that
 * offset to CNReminder so the next show can restore it.
 */
package com.milavan.reminder.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.android.log.CNLog;
import com.milavan.reminder.CNReminder;
import com.milavan.reminder.R;
import com.milavan.reminder.bean.CNOrder;
import com.milavan.reminder.util.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatingView extends FrameLayout {

    private WindowManager mWindowManager;
    private Context mContext;

    /**
     * Guards hide so that removeView runs only after show; set in show and cleared in hide.
     */
    private boolean mShown = false;
    private View mView;
    private TextView mAddrView;
    private TextView mNameView;
    private TextView mOrderView;
    private TextView mStatusView;
    private TextView mEndTimeView;
    private TextView mAddrRecView;
    private OnCallListener mListener;
    /**
     * Last raw touch Y during a drag; -1 marks that no move has been recorded since the last down,
     * up or cancel.
     */
    float currentY = 0;
    boolean isMove = false;
    /**
     * Window parameters of the shown overlay; null before show and after hide, which the drag
     * handler checks.
     */
    WindowManager.LayoutParams params = null;

    public void setListener(OnCallListener listener){
        mListener = listener;
    }

    public FloatingView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // This inflated layout, not the FrameLayout itself, is the view added to the window.
        mView = inflater.inflate(R.layout.floating_view, null);
        mAddrView = mView.findViewById(R.id.addr_tv);
        mNameView = mView.findViewById(R.id.name_tv);
        mOrderView = mView.findViewById(R.id.order_tv);
        mStatusView = mView.findViewById(R.id.status);
        mEndTimeView = mView.findViewById(R.id.endTime);
        mAddrRecView = mView.findViewById(R.id.addr_rec);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        mView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                try{
                if(event.getAction() == MotionEvent.ACTION_DOWN
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Resetting here makes the first move of each gesture only record its
                    // position, so the window never jumps by the distance from an earlier gesture.
                    currentY = -1;
                }
                else
                {   // drag the floating window vertically
                    // Each later move shifts the window by the change in raw Y: going from 500 to
                    // 520 adds 20 to params.y.
                    if (currentY > 0)
                    {
                        if (params != null)
                            params.y += (int) (event.getRawY() - currentY);

                        if (mWindowManager != null)
                            mWindowManager.updateViewLayout(v, params);

                        isMove = true;
                    }
                    currentY = event.getRawY();
                }
                }catch (Exception e){}
                // Returning false does not consume the event, so the view's normal touch handling
                // still runs.
                return false;
            }
        });
    }

    private void setOrder(CNOrder order){
        if(order == null){
            return;
        }
        try {
            mOrderView.setText(order.getTaskOrderId());
            mNameView.setText(order.getName());
            mAddrView.setText(order.getSenderAddr());
            mAddrRecView.setText(order.getReceiverAddr());
            mStatusView.setText(order.getStatus());
            long endTime = order.getTimeEnd();
            // A countdown is shown only while the order has an end time and no done time;
            // otherwise the status text, if any, fills the field.
            if (endTime > 0 && order.getTimeDone() <= 0) {
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                String temp = "";
                String startDesc = getTimeDesc(order.getTimeStart(), date);
                if (currentTime > endTime) {
                    // Integer division truncates, so 150000 ms past the end reads as 2 minutes.
                    temp = "已超时" + (currentTime - endTime) / 1000 / 60 + "分钟";
                    mEndTimeView.setTextColor(Color.RED);
                } else {
                    if (!TextUtils.isEmpty(startDesc)) {
                        temp = startDesc + "-";
                    }
                    String endDesc = getTimeDesc(endTime, date);
                    if (!TextUtils.isEmpty(endDesc)) {
                        temp = temp + endDesc;
                    }

                    // minutes left until the deadline
                    long endTiemdiff = (endTime - currentTime) / 1000 / 60;
                    // A warning color is used once 30 whole minutes or fewer remain: 30 min 59 s
                    // truncates to 30 and warns, while 31 min does not.
                    boolean warn = endTiemdiff <= 30;
                    mEndTimeView.setTextColor(warn ? 0xff002eff : 0xff333333);
                }
                mEndTimeView.setText(temp);
                mEndTimeView.setVisibility(VISIBLE);
            } else {
                String text = order.getStatus();
                if(!TextUtils.isEmpty(text)){
                    mEndTimeView.setText(text);
                    mEndTimeView.setTextColor(0xff666666);
                    mEndTimeView.setVisibility(VISIBLE);
                }else{
                    mEndTimeView.setVisibility(GONE);
                }
            }
        } catch (Exception e){
            CNLog.e(e);
        }
    }

    /**
     * Returns null for a non-positive time so that callers skip that part. Otherwise it formats as
     * HH:mm when the getDay values of both dates match, else as MM-dd HH:mm.
     */
    private String getTimeDesc(long time, Date date){
        if(time <= 0){
            return null;
        }
        Date dayDate = new Date(time);
        boolean isSameDay = date.getDay() == dayDate.getDay();
        DateFormat dateFormat;
        if(isSameDay){
            dateFormat = new SimpleDateFormat("HH:mm");
        }else {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        }
        return dateFormat.format(time);
    }

    public void show(CNOrder order){
        if(order == null){
            return;
        }
        setOrder(order);

        params =
                new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on; older releases
        // use TYPE_PHONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so keys and touches outside the overlay go to the app
        // underneath; the window also appears over the lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;

        // -1 is treated as no saved offset, which leaves the default y.
        int pos = CNReminder.getInstance(mContext).getPos();
        if(pos != -1){
            params.y = pos;
        }

        try{mWindowManager.addView(mView, params);}catch (Exception e){}
        mShown = true;
        Utils.doHit("cnreminder_show",null);
        Log.v(Utils.TAG,"show");
    }

    public void hide(){
        if(!mShown){
            return;
        }
        try{mWindowManager.removeView(mView);
            mShown = false;
            mNameView.setText("");

            // The position is saved only if the user dragged during this showing. Clearing params
            // and isMove makes the next show start fresh.
            if(params != null && isMove)
                CNReminder.getInstance(mContext).savePos(params.y);
            params = null;
            isMove = false;
            Log.v(Utils.TAG,"hide");
            Utils.doHit("cnreminder_hide",null);
        }catch (Exception e){}
    }

    public interface OnCallListener{
        void onGet();
        void onEnd();
    }

}
