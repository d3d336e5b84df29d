/*
 * Image button that opens the "message_box" route when tapped and shows the unread message count
 * as a badge. The badge is created on the first showRedPoint call and reused afterwards. The count
 * is read again on each call, so the caller must call showRedPoint again to refresh it.
 */
package com.milavan.sdk.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.widget.BadgeView;
import com.milavan.sdk.user.messagebox.MessageCenterManager;

public class MessageCenterMenu extends AppCompatImageButton implements View.OnClickListener {

    private BadgeView badgeView;

    public MessageCenterMenu(Context context) {
        // All constructors end in the three-argument one, so each path sets the icon, scale type
        // and click listener.
        this(context, null);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageResource(com.milavan.sdk.multi.operate.R.drawable.cn_icon_message_center_white);
        setOnClickListener(this);
    }

    public void showRedPoint() {
        // 初始化 未读消息数圆点
        if (badgeView == null) {
            badgeView = new BadgeView(getContext(), this);
            badgeView.setAlpha(1.0f);
            badgeView.setBadgeBackgroundColor(Color.parseColor("#FFA209"));
            badgeView.setBadgePosition(2);
        }

        int count = MessageCenterManager.getUnreadMessageCount();
        if (count > 0) {
            String value;
            // Large counts are capped for display: 150 shows "99+" and 7 shows "7"; zero or less
            // hides the badge.
            if (count > 99) {
                value = "99+";
            } else {
                value = "" + count;
            }
            badgeView.setText(value);
            badgeView.show();
        } else {
            badgeView.hide();
        }
    }

    @Override
    public void onClick(View v) {
        CommonRouter.getInstance().launch("message_box");
    }
}
