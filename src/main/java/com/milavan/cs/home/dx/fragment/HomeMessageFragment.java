/*
 * Extends the SDK's session list fragment so that, after the base view is built, a mode-switch
 * control is shown when both the remote switch check and a locally stored flag allow it. Tapping
 * the control broadcasts a request to refresh the message tab with the value
 * "notifications_page_list".
 */
package com.milavan.cs.home.dx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.cs.home.dx.util.MessageTabUtil;
import com.milavan.sdk.msg.CourierSessionFragment;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.user.R;

public class HomeMessageFragment extends CourierSessionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * IM SDK 图片加载初始化
         */
        IMInitialization.initImageLoader(getContext());

        View view = super.onCreateView(inflater, container, savedInstanceState);
        HomeSPUtil spUtil = HomeSPUtil.getInstance(getActivity());
        // The stored value must be exactly the string "true"; a missing key or any other value
        // keeps the control hidden.
        String shouldShow = spUtil.get(MessageTabUtil.spKeyForSupportNewIm());

        // orange 开关打开且本地标记支持新消息时, 显示切换入口
        if(MessageTabUtil.isSupportChangeByOrange() && "true".equals(shouldShow)){
            // The base class may hand back no view, so both lookups are guarded.
            if (view != null) {
                view.findViewById(R.id.cn_im_center_change_mode)
                        .setVisibility(View.VISIBLE);
                view.findViewById(R.id.cn_im_center_change_mode)
                        .setOnClickListener(clickedView -> MessageTabUtil.broadcastForRefreshMessageTab("notifications_page_list"));
            }
        }

        return view;
    }
}
