/*
 * Builds the floating notice's view tree and window layout params, binds a NoticeModel to them and
 * turns taps into events. A subclass decides what updating layout, closing and opening a URL do;
 * FloatBallAction supplies window manager and navigator calls. The constructor inflates and sets
 * up everything, and setData then stores the notice and refreshes its texts and icons. The click
 * listeners read the stored notice at click time, so they always see the latest data.
 */
package com.milavan.octopussdk.uikit.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.octopussdk.IOctopusLog;
import com.milavan.octopussdk.Octopus;
import com.milavan.octopussdk.R;
import com.milavan.octopussdk.interfaces.IView;
import com.milavan.octopussdk.uikit.notice.NoticeModel;
import com.milavan.octopussdk.util.DensityUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public abstract class FloatBallView implements IView {

    private ViewGroup mFBWindow;
    private WindowManager.LayoutParams mFBParams;
    private ImageView iv_left_icon;
    private TextView tv_notice;
    private RelativeLayout rly_close;
    private ImageView iv_close;
    private Context mContext;
    private NoticeModel mNoticeModel;

    /**
     * init must run before setView because the listeners attach to views that init looks up.
     */
    public FloatBallView(Context context, WindowManager windowManager) {
        init(context, windowManager);
        setView();
    }

    private void init(Context context, WindowManager windowManager) {
        mContext = context;
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        mFBWindow = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.float_ball, null);
        iv_left_icon = mFBWindow.findViewById(R.id.iv_left_icon);
        tv_notice = mFBWindow.findViewById(R.id.tv_notice);
        rly_close = mFBWindow.findViewById(R.id.rly_close);
        iv_close = rly_close.findViewById(R.id.iv_close);
        mFBParams = new WindowManager.LayoutParams();
        // With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom edges, so the
        // ball sits 18dp in from the right and 150dp up from the bottom.
        mFBParams.x = DensityUtils.dp2px(context, 18);
        mFBParams.y = DensityUtils.dp2px(context, 150);
        mFBParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mFBParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFBParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mFBParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE keeps key input with the window behind and lets touches outside the ball
        // pass through to it.
        mFBParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mFBParams.token = mFBWindow.getApplicationWindowToken();
        mFBParams.format = PixelFormat.TRANSLUCENT;
    }

    private void setView() {
        mFBWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the body do nothing without a notice or a forward URL; opening a link
                // logs LinkOpened but leaves the ball showing.
                if (mNoticeModel != null && !TextUtils.isEmpty(mNoticeModel.forwardUrl)) {
                    openUrl(mNoticeModel.forwardUrl);
                    IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
                    if (octopusLog != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("content_id", mNoticeModel.contentId);
                        map.put("sub_id", mNoticeModel.subId);
                        octopusLog.hit("CNOctopus", "Octous-Content-LinkOpened", map);
                    }
                }
            }
        });
        rly_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // close() runs first, and UIClosed is then logged only when a content id is present.
            close();
            IOctopusLog octopusLog = Octopus.getInstance().getOctopusLog();
            if (octopusLog != null && mNoticeModel != null && !TextUtils.isEmpty(mNoticeModel.contentId)) {
                Map<String, String> map = new HashMap<>();
                map.put("content_id", mNoticeModel.contentId);
                map.put("sub_id", mNoticeModel.subId);
                octopusLog.hit("CNOctopus", "Octous-Content-UIClosed", map);
            }
        }
    });
    }

    abstract void updateViewLayout(View view, ViewGroup.LayoutParams params);

    abstract void close();

    abstract void openUrl(String url);

    public void refreshUI(NoticeModel notice) {
        if (notice != null) {
            if (!TextUtils.isEmpty(notice.leftIcon)) {
                Picasso.with(mContext).load(notice.leftIcon).into(iv_left_icon);
            }
            // The title is set even when it is null, which clears the text.
            tv_notice.setText(notice.title);
            // The close area shows only for the exact string "true"; null, empty or any other
            // value hides it.
            if (!TextUtils.isEmpty(notice.canClose) && notice.canClose.equals("true")) {
                rly_close.setVisibility(View.VISIBLE);
            } else {
                rly_close.setVisibility(View.GONE);
            }
            // A non-empty rightIcon replaces the close image; otherwise the layout's own icon
            // stays.
            if (!TextUtils.isEmpty(notice.rightIcon)) {
                Picasso.with(mContext).load(notice.rightIcon).into(iv_close);
            }
        }
    }

    @Override
    public View getView() {
        return mFBWindow;
    }

    public void setData(NoticeModel noticeModel) {
        mNoticeModel = noticeModel;
        refreshUI(noticeModel);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mFBParams;
    }
}
