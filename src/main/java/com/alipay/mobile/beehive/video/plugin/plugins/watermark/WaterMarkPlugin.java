/*
 * Decides which watermarks to draw over a video player and when, driven by four player event-bus
 * events. When video info arrives, constructWaterMarks sorts the watermark array into two kinds.
 * Text entries become the number and license watermarks. Image entries are cached as files,
 * downloaded on an IO executor if missing, and slotted by display mode, and one of them is picked
 * as the active image (mPicWaterMark with mWaterMarkPath) for the current screen mode.
 * onRealVideoStart sets mShouldShowWaterMark and shows either a default logo or the active image.
 * Each position update then looks up the time window in force for each watermark and shows or
 * hides it only on a change, tracked by the shown flags. Images with refWnd 0 are drawn by
 * WaterMarkView; any other image goes to the player as a file path with fractional offsets.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.watermark;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.utils.event.PlayerEvent;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beevideo.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.player.util.Logger;
import com.alipay.playerservice.data.SdkVideoInfo;
import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.Watermark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 水印插件，包括图片水印、优酷号水印和执照号水印
 */
public class WaterMarkPlugin extends BaseUIPlugin {
    private static final String TAG = "WaterMarkPlugin";
    /**
     * Shared cache folder for watermark images. The file name is taken from the last URL path
     * segment, so two URLs ending in the same name map to one file.
     */
    private static final String WATERMARK_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/alipay/pictures/";
    /**
     * The mode comes from the player's full-screen flag and orientation. Full screen with an
     * orientation other than landscape or portrait falls back to MODE_SMALL.
     */
    public static class ScreenMode {
        public static final int MODE_SMALL                 = 0;  //小屏
        public static final int MODE_FULL_SCREEN           = 1;  //全屏横屏
        public static final int MODE_FULL_SCREEN_VERTICAL  = 2;  //全屏竖屏
    }

    private WaterMarkView mWaterMarkView;
    /**
     * The displayMode 0 slot. When set, it overrides the per-mode slot chosen in
     * constructWaterMarks, and onScreenModeChange only repositions it.
     */
    private Watermark mAllShowWaterMark;            //小窗全屏横屏竖屏都显示的水印
    private Watermark mSmallWindowWaterMark;        //小窗水印
    private Watermark mHorizontalFullWaterMark;     //全屏横屏水印
    private Watermark mVerticalFullWaterMark;       //全屏竖屏水印
    /**
     * Set by constructWaterMarks and swapped by onScreenModeChange, where it may become null. When
     * it is null, watermarkShowControl and changeScreenModeForWatermark do nothing.
     */
    private Watermark mPicWaterMark;         // 正在使用的图片水印
    private Watermark mLicenseWaterMark;     // 执照水印
    private Watermark mYoukuNumWaterMark;    // 优酷号水印
    private SdkVideoInfo mVideoInfo;

    /**
     * Local file paths kept paired with the watermark fields above. mWaterMarkPath always follows
     * whichever watermark is in mPicWaterMark.
     */
    private String mAllShowWaterMarkPath;
    private String mSmallWindowPath;
    private String mHorizontalFullPath;
    private String mVerticalFullPath;
    private String mWaterMarkPath;

    /**
     * These flags record what was last pushed to the view or player, so show and hide calls fire
     * only on transitions while position updates keep arriving.
     */
    private boolean mIsPicWaterMarkShown = false;
    private boolean mIsYoukuNumberShown = false;
    private boolean mIsLicenseNumberShown = false;
    /**
     * Computed in onRealVideoStart. While it is false, watermarkShowControl still shows image
     * watermarks whose rsType is 2.
     */
    private boolean mShouldShowWaterMark;
    /**
     * Set once the default logo has been shown, so onScreenModeChange re-shows it sized for the
     * new mode.
     */
    private boolean mShowDefaultWaterMark;       //是否显示默认台标

    /**
     * Lets onCurrentPositionUpdate hide the default number and license text exactly once after the
     * 5000 ms mark passes.
     */
    boolean mHasShowDefaultYoukuNumberAndLicenseNum = false;   //是否显示过默认优酷号和默认执照号

    /**
     * Shrinks live watermarks for the small window. For example, a first display segment of
     * 200x100 becomes 70x35, and posX and posY are multiplied by the same factor.
     */
    private float mLiveSmallScale = 0.35f;
    /**
     * constructWaterMarks compares incoming arrays by identity against this one, so the same array
     * instance is never scaled twice.
     */
    private Watermark[] mScaledWaterMarks;     // 已按直播小窗比例缩放过的水印数组

    /**
     * Set on the calling thread when a download starts; the IO task sets misFileDownloaded only
     * after the full copy succeeds. A player-drawn image needs the file to exist and either no
     * download started or one finished.
     */
    boolean mIsFileDownLoading = false;
    boolean misFileDownloaded = false;

    public WaterMarkPlugin(Context context) {
        super(context);
    }

    public WaterMarkPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaterMarkPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the plugin, makes it visible and adds it to rootView with wrap-content size; the
     * caller still has to attach a player so that onPlayerSet registers the events.
     */
    public static WaterMarkPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig, FrameLayout rootView) {
        WaterMarkPlugin waterMarkPlugin = new WaterMarkPlugin(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        waterMarkPlugin.setVisibility(View.VISIBLE);
        rootView.addView(waterMarkPlugin, params);
        return waterMarkPlugin;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_watermark_container;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        // Every handler below uses mWaterMarkView, so inflation must happen before any event is
        // consumed.
        mWaterMarkView = (WaterMarkView) view.findViewById(R.id.rl_watermark);
    }

    @Override
    protected void onPlayerSet() {
        List<String> eventList = new ArrayList<>();
        eventList.add("beebus://playerinfo/get_video_info_success");
        eventList.add("beebus://playerinfo/real_video_start");
        eventList.add("beebus://playerinfo/current_position_update");
        eventList.add("beebus://ui/screen_mode_changed");
        // These four types are exactly the ones consumeEvent dispatches on. Other events reach
        // only the superclass.
        mPlayer.getEventBus().register(eventList, this);
    }

    @Override
    public boolean consumeEvent(PlayerEvent event) {
        // The three playerinfo events carry SdkVideoInfo as data. After dispatch the result always
        // comes from super, so this plugin never decides on its own whether an event is consumed.
        LogUtils.b(TAG, "consumeEvent, event=" + event);
        boolean ret;
        if ("beebus://playerinfo/get_video_info_success".equals(event.type)) {
            onGetVideoInfoSuccess((SdkVideoInfo)event.data);
        } else if ("beebus://playerinfo/real_video_start".equals(event.type)) {
            onRealVideoStart((SdkVideoInfo)event.data);
        } else if ("beebus://playerinfo/current_position_update".equals(event.type)) {
            onCurrentPositionUpdate((SdkVideoInfo)event.data);
        } else if ("beebus://ui/screen_mode_changed".equals(event.type)) {
            onScreenModeChange();
        }
        ret = super.consumeEvent(event);
        return ret;
    }

    /**
     * 加载视频信息成功，构造水印信息
     * @param videoInfo
     */
    public void onGetVideoInfoSuccess(SdkVideoInfo videoInfo) {
        // Stored even when null, because onScreenModeChange reads mVideoInfo to re-show the
        // default logo.
        mVideoInfo = videoInfo;
        if (videoInfo == null) {
            return;
        }
        //默认需要将各种水印数据都缓存到本地和数据结构中
        if (videoInfo.getUpsVideoInfo() != null) {
            // Called with every info success, so the number, license and image slots fill again
            // each time; slots not present in the new array keep their old values.
            constructWaterMarks(videoInfo, videoInfo.getUpsVideoInfo().getWatermarks());
        }
    }

    /**
     * 正片开始播放时处理水印
     * @param videoInfo
     */
    public void onRealVideoStart(SdkVideoInfo videoInfo) {
        // The watermark is rebuilt here only if no active image exists yet, which covers a start
        // event that arrives without a prior info-success event.
        if (videoInfo == null) {
            return ;
        }
        if (mPicWaterMark == null && videoInfo.getUpsVideoInfo() != null) {
            constructWaterMarks(videoInfo, videoInfo.getUpsVideoInfo().getWatermarks());
        }

        boolean isNeedWaterMark;
        boolean isUrlValid = false;

        boolean isDownloadPlayShowWaterMark = false;

        // The stream URL counts as valid only when the first segment's CDN URL is non-empty and
        // not "none"; with no bit stream or no segments it stays invalid.
        if (videoInfo.getCurrentBitStream() != null && !videoInfo.getCurrentBitStream().getSegments().isEmpty()) {
            String url = videoInfo.getCurrentBitStream().getSegments().get(0).getCdnUrl();
            if (url != null && !TextUtils.isEmpty(url) && !"none".equals(url)) {
                isUrlValid = true;
            }
        }

        // 下载播放并且url无效时，需要打水印
        isDownloadPlayShowWaterMark = "local".equals(videoInfo.getSourceType()) && !isUrlValid;
        Logger.d(TAG, "isDownloadPlayShowWaterMark=" + isDownloadPlayShowWaterMark);

        // A watermark is needed in three cases. The first is a download play without a usable stream
        // URL. The second is a missing URL when the play is not HLS. The third is a live play with
        // any image watermark parsed.
        if (isDownloadPlayShowWaterMark || (!isUrlValid && !videoInfo.isHls()) || (videoInfo.isLive() && (mSmallWindowWaterMark != null
                || mHorizontalFullWaterMark != null || mVerticalFullWaterMark != null || mPicWaterMark != null))) {
            // Example: a local download whose first segment URL is "none" gives
            // isDownloadPlayShowWaterMark true, so a watermark is needed whatever the live or HLS
            // flags say.
            isNeedWaterMark = true;
        } else {
            isNeedWaterMark = false;
        }
        mShouldShowWaterMark = isNeedWaterMark;

        LogUtils.e(TAG, "onRealVideoStart, mShouldShowWaterMark=" + mShouldShowWaterMark);
        // mAllShowWaterMark is not tested here, because constructWaterMarks copies it into
        // mPicWaterMark whenever it exists. If any image is known, the code skips the default logo
        // and hands control to watermarkShowControl at the current position.
        if (mSmallWindowWaterMark == null && mHorizontalFullWaterMark == null && mVerticalFullWaterMark == null && mPicWaterMark == null) {
            //没有透传水印信息，使用默认台标
            if (mShouldShowWaterMark) {
                mWaterMarkView.show();
                //显示默认台标
                Logger.d(TAG, "showDefaultWaterMark");
                // The default logo is sized by small versus full screen, and the same flag is
                // recomputed on each mode change.
                boolean isSmallScreen = !mPlayer.isFullScreen();
                mShowDefaultWaterMark = true;
                mWaterMarkView.showDefaultWaterMark(videoInfo.isExclusive(), isSmallScreen);
            } else {
                mWaterMarkView.show();
                Logger.d(TAG, "hideWaterMark");
                mWaterMarkView.hideWaterMark();
            }
        } else {
            //如果有透传的水印信息，使用透传水印信息
            watermarkShowControl(videoInfo, mPlayer.getCurrentPosition(), false);
        }
    }

    /**
     * 根据当前播放进度更新图片水印的显示状态
     * @param videoInfo
     */
    private void watermarkShowControl(SdkVideoInfo videoInfo, long currentPosition, boolean screenModeChanged) {
        // Shows the active image when the current position enters a display window and hides it
        // when no window applies. A screen-mode change forces a re-show even if the image is
        // already marked shown.
        if (videoInfo == null) {
            return;
        }
        if (mPicWaterMark == null) {
            return;
        }
        // This guard lets an rsType 2 image through even when onRealVideoStart decided no
        // watermark was needed.
        if (!mShouldShowWaterMark && mPicWaterMark.rsType != 2) {
            return;
        }

        // Positions are compared in milliseconds as int against the int start times in the display
        // segments.
        int currentPos = (int) currentPosition;

        // The view is made visible before lookup only for window-relative images; player-drawn
        // images do not depend on it.
        if (mPicWaterMark.refWnd == 0) {  // 相对于窗口
            mWaterMarkView.show();
        }

        //图片水印
        DisplayDTOS dtos = getDisplayDTOS(mPicWaterMark.displayDTOS, currentPos);
        //当前时间点能取到水印DTOS并且没有显示
        if (dtos != null && (!mIsPicWaterMarkShown || screenModeChanged)) {
            // Marked shown before drawing. For a player-drawn image whose file is still missing,
            // this means no retry happens until the window ends or the screen mode changes.
            mIsPicWaterMarkShown = true;

            if (mPicWaterMark.refWnd == 0) {  // 相对于窗口
                //1. 如果是设置了相对于低层窗口，那么直接用watermarkview显示就可以
                mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.rsUrl, dtos.posX, dtos.posY, dtos.width, dtos.height, mPlayer.isFullScreen());
                Logger.d(TAG, "showWaterMark in window");
            } else if (new File(mWaterMarkPath).exists() && (!mIsFileDownLoading || misFileDownloaded)){
                //2. 如果是设置了相对于视频窗口，需要有z序，调用mpplayer接口
                int videoWidth = mPlayer.getVideoWidth();
                // These dimensions are the divisors for the fractional offsets below, so they must
                // be the decoded video size rather than the view size.
                int videoHeight = mPlayer.getVideoHeight();

                if (videoInfo.getCurrentBitStream() != null) {
                    //TODO：需要根据码率在视频分辨率中找到对应码率的宽高
                    videoWidth = mPlayer.getVideoWidth();
                    videoHeight = mPlayer.getVideoHeight();
                }
                // Density is passed so the player can scale the pixel width and height given in
                // dtos.
                float dm = mContext.getResources().getDisplayMetrics().density;

                // Offsets are fractions of video size, measured from the corner named by refCoord.
                // For a 1280x720 video and a 100x50 mark at (20,10), corner 0 gives left 0.015625.
                // Corner 2 gives left (1280-100-20)/1280 = 0.90625 and top 660/720, about 0.917.
                float  left = dtos.posX / (float) videoWidth;
                float  top = dtos.posY / (float) videoHeight;

                int refCoord = mPicWaterMark.refCoord;
                switch (refCoord) {
                    case 1: //右上
                        left = (videoWidth - dtos.width - dtos.posX) / (float) videoWidth;
                        break;

                    case 2: //右下
                        left = (videoWidth - dtos.width - dtos.posX) / (float) videoWidth;
                        top = (videoHeight - dtos.height - dtos.posY) / (float) videoHeight;
                        break;

                    case 3: //左下
                        top = (videoHeight - dtos.height - dtos.posY) / (float) videoHeight;
                        break;

                    case 0: //左上
                    default:
                        break;
                }

                Logger.d(TAG, "showWaterMark in video");
                // The first argument is 1 here and 0 in every hide path, so it acts as the on/off
                // switch for the player-side watermark.
                mPlayer.setWaterMarkInfo(1, mWaterMarkPath, dtos.width, dtos.height, left, top, dm);
            }
        }
        // Runs after the show branch, so a position with no window clears a mark that an earlier
        // update displayed.
        if (dtos == null && mIsPicWaterMarkShown) {
            Logger.d(TAG, "hide watermark. currentPosition=" + currentPosition);
            mIsPicWaterMarkShown = false;
            if (mPicWaterMark.refWnd == 0) { //相对于窗口
                mWaterMarkView.hideWaterMark();
            } else {
                // Hiding also passes the file path, so mWaterMarkPath must still match the image
                // that was shown.
                mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 0);
            }
        }
    }

    /**
     * 播放中，进度不断变化，因此处理显示时间点
     * @param videoInfo
     */
    public void onCurrentPositionUpdate(SdkVideoInfo videoInfo) {
        // Runs on every progress tick, so each step below is driven by the shown flags to avoid
        // redrawing.
        if (videoInfo != null) {
            int currentPos = (int) mPlayer.getCurrentPosition();
            //没有优酷号和执照号水印时，前5s显示默认的
            if (mLicenseWaterMark == null && mYoukuNumWaterMark == null) {
                // With no number or license text from the server, defaults show for the first 5000
                // ms and are hidden once on the first update after that.
                if (currentPos < 5000) {
                    mWaterMarkView.show();
                    Logger.d(TAG, "showDefaultYoukuNumAndLicenseNum");
                    mWaterMarkView.showDefaultYoukuNumAndLicenseNum(videoInfo);
                    mHasShowDefaultYoukuNumberAndLicenseNum = true;
                } else if (mHasShowDefaultYoukuNumberAndLicenseNum) {
                    mHasShowDefaultYoukuNumberAndLicenseNum = false;
                    Logger.d(TAG, "hideDefaultYoukuNumAndLicenseNum");
                    mWaterMarkView.hideDefaultYoukuNumAndLicenseNum();
                }
            }

            // The image is handled first, then number, then license; each reads the same position
            // value.
            watermarkShowControl(videoInfo, currentPos, false);
            youkuNumberShowControl(currentPos);
            licenseNumberShowControl(currentPos);
        }
    }

    /**
     * 显示优酷号
     * @param currentPosition
     */
    private void youkuNumberShowControl(int currentPosition) {
        // Uses the same transition rule as the image watermark but passes only posX and posY,
        // leaving size to the view.
        if (mYoukuNumWaterMark != null) {
            DisplayDTOS dtos = getDisplayDTOS(mYoukuNumWaterMark.displayDTOS, currentPosition);
            if (dtos != null && !mIsYoukuNumberShown) {
                mIsYoukuNumberShown = true;
                mWaterMarkView.showYoukuNum(mYoukuNumWaterMark, dtos.posX, dtos.posY);
                Logger.d(TAG, "showYoukuNum!");
            }
            if (dtos == null && mIsYoukuNumberShown) {
                mIsYoukuNumberShown = false;
                mWaterMarkView.hideYoukuNum();
                Logger.d(TAG, "hideYoukuNum!");
            }
        }
    }

    /**
     * 显示执照号
     * @param currentPosition
     */
    private void licenseNumberShowControl(int currentPosition) {
        // Mirrors youkuNumberShowControl for the type 3 license text.
        if (mLicenseWaterMark != null) {
            DisplayDTOS dtos = getDisplayDTOS(mLicenseWaterMark.displayDTOS, currentPosition);
            if (dtos != null && !mIsLicenseNumberShown) {
                mIsLicenseNumberShown = true;
                mWaterMarkView.showLicenseNum(mLicenseWaterMark, dtos.posX, dtos.posY);
                Logger.d(TAG, "showLicenseNum");
            }
            if (dtos == null && mIsLicenseNumberShown){
                mIsLicenseNumberShown = false;
                mWaterMarkView.hideLicenseNum();
                Logger.d(TAG, "hideLicenseNum");
            }
        }
    }

    /**
     * 根据当前时间获取DisplayDTOS
     * @param dtoses
     * @param timeMs
     * @return
     */
    private DisplayDTOS getDisplayDTOS(DisplayDTOS[] dtoses, int timeMs) {
        // A null array returns null. An empty array also returns null because the loop never runs.
        DisplayDTOS result = null;
        if (dtoses == null) {
            return null;
        }

        //如果当前时间在不同的时间点都有设置，那么需要取最后一个
        for (int i = 0; i < dtoses.length; ++i) {
            // Scans every segment. An entry with duration 0 and a start already reached is
            // open-ended and stops the search at once; otherwise the window is inclusive from
            // start to start plus duration, and later matches overwrite earlier ones.
            int start = dtoses[i].start;

            if (timeMs >= start && dtoses[i].duration == 0) {
                result = dtoses[i];
                break;
            }

            // Example: windows {0,10000} and {5000,10000} return the second at 7000 and the second
            // at 12000, and null at 16000.
            int end = dtoses[i].start + dtoses[i].duration;
            if (timeMs >= start && timeMs <= end) {
                result = dtoses[i];
            }
        }

        return result;
    }

    /**
     * 构造水印：构造默认存在的各个类型的水印
     */
    private void constructWaterMarks(SdkVideoInfo videoInfo, Watermark[] onlineWaterMarks) {
        // Later entries of the same kind overwrite earlier ones, so the last text or image per
        // slot wins.
        if (onlineWaterMarks != null) {
            for (int i = 0; i < onlineWaterMarks.length; ++i) {
                Watermark waterMark = onlineWaterMarks[i];
                // rsType 1 with text marks a text watermark. Type 2 fills the number slot and type
                // 3 fills the license slot; other types are ignored.
                if (waterMark.rsType == 1 && !TextUtils.isEmpty(waterMark.text)) {
                    if (waterMark.type == 2) {
                        mYoukuNumWaterMark = waterMark;
                    }
                    if (waterMark.type == 3) {
                        mLicenseWaterMark = waterMark;
                    }
                }

                // Any rsType other than 1 with a URL is treated as an image, including rsType 2,
                // which watermarkShowControl lets bypass mShouldShowWaterMark.
                if (waterMark.rsType != 1 && !TextUtils.isEmpty(waterMark.rsUrl)) {
                    // The cache name is the text after the last slash. A segment such as logo
                    // becomes logo.png, while one that already has a dot keeps its name.
                    String suffix = waterMark.rsUrl.substring(waterMark.rsUrl.lastIndexOf("/") + 1);
                    if (!suffix.contains(".")) {
                        suffix = suffix + ".png";
                    }

                    //如果是直播小窗播放的话，这里默认直播小窗和全屏播放的相对位置是一样的，因此初始化时需要处理位置信息
                    if (videoInfo.isLive() == true && onlineWaterMarks != mScaledWaterMarks) {
                        // Only the first display segment is scaled, and it is changed in place on
                        // the shared object, so the identity check against mScaledWaterMarks
                        // prevents shrinking the same array twice.
                        waterMark.displayDTOS[0].width = (int)(mLiveSmallScale * waterMark.displayDTOS[0].width);
                        waterMark.displayDTOS[0].height = (int)(mLiveSmallScale * waterMark.displayDTOS[0].height);
                        waterMark.displayDTOS[0].posX *= mLiveSmallScale;
                        waterMark.displayDTOS[0].posY *= mLiveSmallScale;
                    }

                    // The directory is created before the download task runs, which also creates
                    // it on its own thread.
                    File file = new File(WATERMARK_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String filePath = WATERMARK_DIR + "/" + suffix;

                    //本地已有的水印图片直接使用，没有的才下载
                    if (!new File(filePath).exists()) {
                        // The download is asynchronous, so the slot and path below are set before
                        // the file exists. Player-side drawing waits on the file and the download
                        // flags.
                        mIsFileDownLoading = true;
                        downloadWatermarkPic(waterMark.rsUrl, filePath);
                    }

                    // Display mode 0 means shown in every mode, 1 horizontal full screen, 2
                    // vertical full screen and 3 small window; any other value stores nothing.
                    switch (waterMark.displayMode) {
                        case 0:
                            mAllShowWaterMark = waterMark;
                            mAllShowWaterMarkPath = filePath;
                            break;

                        case 1:
                            mHorizontalFullWaterMark = waterMark;
                            mHorizontalFullPath = filePath;
                            break;

                        case 2:
                            mVerticalFullWaterMark = waterMark;
                            mVerticalFullPath = filePath;
                            break;

                        case 3:
                            mSmallWindowWaterMark = waterMark;
                            mSmallWindowPath = filePath;
                            break;
                    }
                }
            }

            // Recorded after the loop so that scaling applied the first time is not repeated for
            // this same array.
            if (videoInfo.isLive() == true) {
                mScaledWaterMarks = onlineWaterMarks;
            }
            Logger.d(TAG, "constructWaterMarks!");

            //默认给定的初始化设置的水印，需要根据当前的视窗和竖屏情况确定用哪个水印
            int screenMode = ScreenMode.MODE_SMALL;
            // Uses the same mode rules as onScreenModeChange. If the slot for the current mode is
            // empty, mPicWaterMark keeps whatever it held before.
            int orientation = mPlayer.getScreenDirection();
            if (mPlayer.isFullScreen()) {
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {  //横屏
                    screenMode = ScreenMode.MODE_FULL_SCREEN;
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
                    screenMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
                }
            } else {
                screenMode = ScreenMode.MODE_SMALL;
            }
            switch (screenMode) {
                case ScreenMode.MODE_SMALL:  //小窗
                    if (mSmallWindowWaterMark != null) {
                        mPicWaterMark = mSmallWindowWaterMark;
                        mWaterMarkPath = mSmallWindowPath;
                    }
                    break;

                case ScreenMode.MODE_FULL_SCREEN: //全屏横屏
                    if (mHorizontalFullWaterMark != null) {
                        mPicWaterMark = mHorizontalFullWaterMark;
                        mWaterMarkPath = mHorizontalFullPath;
                    }
                    break;

                case ScreenMode.MODE_FULL_SCREEN_VERTICAL: //全屏竖屏
                    if (mVerticalFullWaterMark != null) {
                        mPicWaterMark = mVerticalFullWaterMark;
                        mWaterMarkPath = mVerticalFullPath;
                    }
                   break;

                default:
                    break;
            }

            //各种情况都显示的水印, 会优先使用各种情况下都显示的。
            if (mAllShowWaterMark != null) {
                // Applied last, so an all-mode image beats any per-mode choice made just above.
                mPicWaterMark = mAllShowWaterMark;
                mWaterMarkPath = mAllShowWaterMarkPath;
            }
        }
    }

    private void downloadWatermarkPic(final String url, final String localPath) {
        // Returns at once; the copy runs on the IO executor from TaskScheduleService.
        TaskScheduleService scheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(
                TaskScheduleService.class.getName());
        scheduleService.acquireExecutor(TaskScheduleService.ScheduleType.IO).execute(new Runnable() {
            @Override
            public void run() {
                // mkdir creates only the last folder level; constructWaterMarks has already called
                // mkdirs on the caller's thread.
                File folder = new File(WATERMARK_DIR);
                if (!folder.exists()) {
                    boolean result = folder.mkdir();
                    if (result == true) {
                        Logger.d("create font dir success!");
                    }
                } else {
                    Logger.d("font folder is exist.");
                }

                File file = new File(localPath);
                OutputStream out = null;
                InputStream in = null;
                HttpURLConnection urlConnection = null;
                try {
                    // If another task already produced the file, this returns without setting
                    // misFileDownloaded.
                    if (file.exists()) {
                        Logger.d("default file is exist!");
                        return;
                    }
                    // The empty file is created first, so it exists during the copy; the download
                    // flags, not the file's existence, are what make player-side drawing wait.
                    file.createNewFile();
                    Logger.d("create font file success!");

                    URL urlSrc = new URL(url);
                    urlConnection = (HttpURLConnection) urlSrc.openConnection();
                    in = urlConnection.getInputStream();
                    out = new FileOutputStream(file);

                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Set only after the whole body has been written, so a failed copy never marks
                    // the download done.
                    misFileDownloaded = true;
                    Logger.d("download watermark pic file success! filePath=" + localPath);
                } catch (IOException exception) {
                    // Removing the partial file makes the next constructWaterMarks call see it as
                    // missing and download again.
                    file.delete();
                    Logger.e("Downloading watermark file failed exception!!");
                } catch (Throwable tr) {
                    file.delete();
                    Logger.e(TAG, tr);
                } finally {
                    // The streams and connection are released whatever the outcome; errors while
                    // closing are only logged.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    } catch (IOException e) {
                        Logger.e("Downloading watermark file failed!!");
                    } catch (Throwable tr) {
                        Logger.e(TAG, tr);
                    }
                } }
        });
    }

    private InputStream getInputStreamFromUrl(String address) {
        URL url;

        try {
            url = new URL(address);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            return conn.getInputStream();
        } catch (Throwable t) {
            // Any failure, checked or not, leaves this method unchanged through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * 全屏切换时，动态决定显示哪种水印
     */
    public void onScreenModeChange() {
        // Recomputes the mode from the player, not from the event data.
        int screenMode = ScreenMode.MODE_SMALL;
        int curOrientation = mPlayer.getScreenDirection();

        if (mPlayer.isFullScreen()) {
            if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {  //横屏
                screenMode = ScreenMode.MODE_FULL_SCREEN;
            } else if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏
                screenMode = ScreenMode.MODE_FULL_SCREEN_VERTICAL;
            }
        } else {
            screenMode = ScreenMode.MODE_SMALL;
        }

        // An all-mode image is kept and only repositioned. Otherwise switching happens only while
        // the watermark view is showing.
        if (mPicWaterMark != null && mPicWaterMark.displayMode == 0) {
            // 全屏全场都显示
            Logger.d(TAG, "onScreenModeChange, OnlineWaterMarkInfo.DISPLAY_MODE_ALL");
            changeScreenModeForWatermark(mPlayer.isFullScreen());
        } else if (mWaterMarkView.isShowing()) {
            switch (screenMode) {
                case ScreenMode.MODE_SMALL:  //小窗
                    // Going small hides an image that belongs to either full-screen mode, using
                    // whichever channel drew it.
                    if (mPicWaterMark != null && (mPicWaterMark.displayMode == 1  || mPicWaterMark.displayMode == 2)) {
                        Logger.d(TAG, "screenModeChange to MODE_SMALL, hide fullscreen_horizontal or fullscreen_horizontal watermark");
                        if (mPicWaterMark.refWnd == 0) {  //相对于窗口
                            mWaterMarkView.hideWaterMark();
                        } else {
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0.0f, 0.0f, 0.0f);
                        }
                    }
                    //采用小窗的水印
                    mPicWaterMark = mSmallWindowWaterMark;
                    // The active image may become null here when no small-window image exists,
                    // after which changeScreenModeForWatermark returns early.
                    mWaterMarkPath = mSmallWindowPath;
                    // The default logo is re-shown at small size only if it was shown before and
                    // video info is known.
                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), true);
                    }
                    break;

                case ScreenMode.MODE_FULL_SCREEN: //全屏横屏
                    // Going to landscape full screen hides a small-window or vertical image first.
                    if (mPicWaterMark != null && (mPicWaterMark.displayMode == 3 || mPicWaterMark.displayMode == 2)) {
                        Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN, hide small or fullscreen_vertical watermark");
                        if (mPicWaterMark.refWnd == 0) {  //相对于窗口
                            mWaterMarkView.hideWaterMark();
                        } else {
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0.0f, 0.0f, 0.0f);
                        }
                    }
                    mPicWaterMark = mHorizontalFullWaterMark;
                    mWaterMarkPath = mHorizontalFullPath;
                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), false);
                    }
                    break;

                case ScreenMode.MODE_FULL_SCREEN_VERTICAL:  //全屏竖屏
                    // Going to portrait full screen hides a small-window or horizontal image
                    // first.
                    if (mPicWaterMark != null && (mPicWaterMark.displayMode == 3 || mPicWaterMark.displayMode == 1)) {
                        Logger.d(TAG, "screenModeChange to MODE_FULL_SCREEN_VERTICAL, hide small or fullscreen_horizontal watermark");
                        if (mPicWaterMark.refWnd == 0) {  //相对于窗口
                            mWaterMarkView.hideWaterMark();
                        } else {
                            mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0.0f, 0.0f, 0.0f);
                        }
                    }
                    mPicWaterMark = mVerticalFullWaterMark;
                    mWaterMarkPath = mVerticalFullPath;
                    if (mShowDefaultWaterMark && mVideoInfo != null) {
                        mWaterMarkView.showDefaultWaterMark(mVideoInfo.isExclusive(), false);
                    }
                    break;
            }

            // Places or hides the newly chosen image at the current position.
            changeScreenModeForWatermark(mPlayer.isFullScreen());
        }
    }

    /**
     * Like watermarkShowControl, but it ignores mShouldShowWaterMark and the shown flag, so it
     * always redraws or hides at the current position. It leaves mIsPicWaterMarkShown unchanged.
     */
    private void changeScreenModeForWatermark(boolean isFullScreen) {
        if (mPicWaterMark == null) {
            return;
        }
        int currentPos = (int) mPlayer.getCurrentPosition();
        // A window lookup at the current position decides between placing and hiding.
        DisplayDTOS dtos = getDisplayDTOS(mPicWaterMark.displayDTOS, currentPos);
        //当前时间点能取到水印DTOS
        if (dtos != null) {
            if (mPicWaterMark.refWnd == 0) { // 相对于窗口
                mWaterMarkView.show();
                //1. 如果是设置了相对于低层窗口，那么直接用watermarkview显示就可以
                mWaterMarkView.showWaterMark(mPicWaterMark, mPicWaterMark.rsUrl, dtos.posX, dtos.posY, dtos.width, dtos.height, isFullScreen);
                Logger.d(TAG, "showWaterMark in window");
            } else if (new File(mWaterMarkPath).exists() && (!mIsFileDownLoading || misFileDownloaded)){
                //2. 如果是设置了相对于视频窗口，需要有z序，调用mpplayer接口
                int videoWidth = mPlayer.getVideoWidth();
                // The same fractional-offset math as in watermarkShowControl, driven by refCoord.
                int videoHeight = mPlayer.getVideoHeight();

                if (mPlayer != null) {
                    videoWidth = mPlayer.getVideoWidth();
                    videoHeight = mPlayer.getVideoHeight();
                }
                float left = dtos.posX / (float) videoWidth;
                float top = dtos.posY / (float) videoHeight;
                float dm = mContext.getResources().getDisplayMetrics().density;

                int refCoord = mPicWaterMark.refCoord;
                switch (refCoord) {
                    case 1: //右上
                        left = (videoWidth - dtos.width - dtos.posX) / (float) videoWidth;
                        break;

                    case 2: //右下
                        left = (videoWidth - dtos.width - dtos.posX) / (float) videoWidth;
                        top = (videoHeight - dtos.height - dtos.posY) / (float) videoHeight;
                        break;

                    case 3: //左下
                        top = (videoHeight - dtos.height - dtos.posY) / (float) videoHeight;
                        break;

                    case 0: //左上
                    default:
                        break;
                }

                Logger.d(TAG, "showWaterMark in video");
                // The player receives the pixel size, the fractional offsets and the density.
                mPlayer.setWaterMarkInfo(1, mWaterMarkPath, dtos.width, dtos.height, left, top, dm);
            }
        }
        //图片水印，切换时需要重新更新水印显示位置
        if (dtos == null) {
            // With no active window, the image is cleared through the same channel that would draw
            // it.
            if (mPicWaterMark.refWnd == 0) {  //相对于窗口
                mWaterMarkView.hideWaterMark();
            } else {
                mPlayer.setWaterMarkInfo(0, mWaterMarkPath, 0, 0, 0, 0, 1.0f);
            }
        }
    }

    // 原样抛出任意异常，不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t) to satisfy
        // flow analysis.
        throw (T) thrown;
    }

}
