/*
 * Shows a toolbar screen with a guide video above a vertical list of help entries. onCreate fills
 * mList first, then builds the views and the adapter around that list, then configures the player.
 * The player setup must come after initView because mVideoPlayer is assigned only there. Row taps
 * are handled by ServiceItemProvider, and the activity releases the player in onDestroy.
 */
package com.milavan.sdk.user.servicePoint;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.HardCodeURLs;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.wireless.common.service.account.User;
import com.zenrevel.videoplayer.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ServiceGuideActivity extends ToolbarActivity {
    /**
     * Remote video handed to the player as its data source in initVideoPlayer, together with a
     * fixed title.
     */
    public static final String SERVICE_GUIDE_URL = "https://videocdn.taobao.com/oss/taobao-ugc/f015f602fe5641f5b593a46b741fe60a/1473852519/video.mp4";
    private static final String TAG = "ServiceGuideActivity";
    private RecyclerAdapter mAdapter;
    private List<IItemBean> mList;
    private RecyclerView mRecyclerView;
    private VideoPlayer mVideoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        // Order matters here. The adapter created in initView takes mList, so the list is filled
        // first, and initVideoPlayer would hit a null mVideoPlayer if it ran before initView.
        initData();
        initView();
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        // Battery changes are ignored while network changes are watched, and that watching is what
        // makes the listener below fire.
        this.mVideoPlayer.isListenBattery(false);
        this.mVideoPlayer.isListenNetChange(true);
        this.mVideoPlayer.setDataSource(SERVICE_GUIDE_URL, "菜鸟包裹侠使用视频");
        this.mVideoPlayer.setOnNetChangeListener(new VideoPlayer.OnNetChangeListener() {
            // Wi-Fi needs no action, so playback carries on unchanged.
            @Override
            public void onWifi(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onMobile(MediaPlayer mediaPlayer) {
                // When the network moves to mobile data, playback is paused as well as the toast
                // being shown, so streaming does not carry on over cellular.
                Toast.makeText(ServiceGuideActivity.this, "请注意,当前网络状态切换为3G/4G网络", Toast.LENGTH_LONG).show();
                ServiceGuideActivity.this.mVideoPlayer.pauseVideo();
            }

            // Unlike onMobile, losing the network only shows a toast and leaves the player state
            // alone.
            @Override
            public void onNoAvailable(MediaPlayer mediaPlayer) {
                Toast.makeText(ServiceGuideActivity.this, "当前网络不可用,检查网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initData() {
        this.mList = new ArrayList();
        getServiceGuideData();
    }

    private void initView() {
        this.mVideoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        this.mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal top-to-bottom
        // order.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.mAdapter = new RecyclerAdapter<>(this, this.mList);
        // ServiceItemProvider is the only provider registered, and it draws every ServiceItemBean
        // row built in getServiceGuideData.
        this.mAdapter.addProvider(ServiceItemProvider.class);
        this.mRecyclerView.setAdapter(this.mAdapter);
    }

    @Override
    public void onBackPressed() {
        // While the player is full screen, back only returns it to portrait instead of leaving the
        // activity.
        if (this.mVideoPlayer.isFullScreen()) {
            this.mVideoPlayer.setOrientationPortrait();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_service_guide;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared after destroyVideo so the destroyed player is not reused; the null
        // check covers an onCreate that stopped before initView assigned it.
        if (this.mVideoPlayer != null) {
            this.mVideoPlayer.destroyVideo();
            this.mVideoPlayer = null;
        }
        super.onDestroy();
    }

    private void getServiceGuideData() {
        // Builds the rows in display order, and several link URLs are computed from the current
        // user. The first row's "taking_beginner_guide" has no scheme, so ServiceItemProvider
        // hands it to CommonRouter.
        User user = CourierSDK.instance().accountService().userInfo();
        this.mList.add(new ServiceItemBean("新手入门", "taking_beginner_guide"));
        this.mList.add(new ServiceItemBean("取件培训", HardCodeURLs.getTakingOrderTrainUrl(user)));
        this.mList.add(new ServiceItemBean("报价标准", HardCodeURLs.getQuotationStandardUrl(user)));
        this.mList.add(new ServiceItemBean("奖励机制", HardCodeURLs.getRewardRuleUrl()));
        this.mList.add(new ServiceItemBean("违规扣分", HardCodeURLs.getPunishRuleUrl()));
        this.mList.add(new ServiceItemBean("帮助中心", UserWebUrls.helpCenter(), true));
        this.mList.add(new ServiceItemBean("问题反馈", HardCodeURLs.getTakingFeedbackUrl(user)));
        String coustomerPhoneTitle = Phones.getCoustomerPhoneTitle();
        String coustomerPhoneNumber = Phones.getCoustomerPhoneNumber();
        // strip the extension part so only the main number is dialed
        String linkTel = coustomerPhoneNumber.replaceAll("转.+", "").replaceAll("-", "");
        // The row keeps the full number as its third value while its link dials the trimmed one;
        // for example, "12-34转5" becomes "tel:1234".
        this.mList.add(new ServiceItemBean(coustomerPhoneTitle, "tel:" + linkTel, coustomerPhoneNumber));
    }
}
