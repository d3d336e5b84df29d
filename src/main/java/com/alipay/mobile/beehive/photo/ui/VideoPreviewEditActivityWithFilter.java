/*
 * Lets the user trim a local video and pick a color filter, previewing both live, then writes an
 * edited copy and returns it as the result. parseParams reads the video info and time limit from
 * the launching intent. onCreate then builds the views, an APVideoEditor that supplies the real
 * duration, timeline thumbnails and the final cut, and an APVideoEffect whose input SurfaceTexture
 * the player renders into, so the chosen filter shows in the preview. The cut view reports the
 * trim range into cutBeginTime and cutEndTime, and the progress listener loops playback inside
 * that range. Tapping done sends an APVideoEditReq to the editor, whose callbacks drive a progress
 * dialog and publish the PhotoInfo result.
 */
package com.alipay.mobile.beehive.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoCutCallback;
import com.alipay.android.phone.mobilecommon.multimedia.video.APVideoThumbnailListener;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoCutRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailReq;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APVideoThumbnailRsp;
import com.alipay.mobile.beehive.capture.modle.Filter;
import com.alipay.mobile.beehive.global.impl.BeehiveBaseFragmentActivity;
import com.alipay.mobile.beehive.photo.data.VideoEditInfo;
import com.alipay.mobile.beehive.photo.util.CommonUtils;
import com.alipay.mobile.beehive.photo.util.PhotoLogger;
import com.alipay.mobile.beehive.photo.util.VideoUtils;
import com.alipay.mobile.beehive.photo.view.video.FilterSelectView;
import com.alipay.mobile.beehive.photo.view.video.VideoCompressDialog;
import com.alipay.mobile.beehive.photo.view.video.VideoCutWrapView;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.impl.PhotoServiceImpl;
import com.alipay.mobile.beehive.video.base.view.YoukuVideoPlayView;
import com.alipay.mobile.beephoto.R;
import com.alipay.xmedia.effect.api.APEffectService;
import com.alipay.xmedia.effect.api.APFilter;
import com.alipay.xmedia.effect.api.APVideoEffect;
import com.alipay.xmedia.videoeditor.api.APVideoEditReq;
import com.alipay.xmedia.videoeditor.api.APVideoEditService;
import com.alipay.xmedia.videoeditor.api.APVideoEditor;

/**
 * Acts as the click handler for the back and done buttons and as the editor's cut callback, so
 * onProgress and onVideoCutFinished arrive on this instance.
 */
public class VideoPreviewEditActivityWithFilter extends BeehiveBaseFragmentActivity implements View.OnClickListener ,APVideoCutCallback{

    private static final String TAG = "VideoPreviewEditActivityWithFilter";

    private Button btnDone;
    private ImageButton ibBack;
    private VideoCutWrapView videoCutView;
    private YoukuVideoPlayView videoPlayView;
    private TextView tvTitle;
    private TextView tvTimeIndicator;

    /**
     * Maximum trim length in milliseconds, read from the intent with a default of 10 * 1000, which
     * is 10 seconds; the thumbnail adapter passes it to the cut view as the longest selectable
     * range.
     */
    int mVideoTimeLimit;        //视频编辑的限制长度

    /**
     * 裁剪播放起始位置(单位 ms)
     */
    private int cutBeginTime;
    /**
     * 裁剪播放结束位置(单位 ms)
     */
    private int cutEndTime;

    /**
     * Read only to log how long a cut took once onVideoCutFinished reports success.
     */
    private long cutStartAt; //裁剪视频开始的时间戳

    /**
     * Set in onResume and cleared in onPause; edit and progress callbacks check it so they seek or
     * start playback only while the page is in the foreground.
     */
    private boolean isResumed;          //标识当前页面是否在onResume状态

    VideoEditInfo mVideoInfo;       //视频编辑的信息
    private String mVideoPath;              //视频路径
    private boolean isShowTimeIndicator;    //是否展示用户时间长度呈现

    /**
     * Created in onCreate from mVideoPath; serves thumbnails, the real duration and the final cut,
     * and is released in onDestroy.
     */
    APVideoEditor mEditor;
    private APVideoEffect mVideoEffect;
    /**
     * Stays null until the user taps a filter; doCutVideo copies its filterId into the request
     * only when it is set.
     */
    private Filter mCurrentFilter;

    //标识当前是否正在用户更新编辑位置
    private boolean isOnEditing;

    private static final String BIZ_BEEHIVE_VIDEO_EDIT ="BIZ_BEEHIVE_VIDEO_EDIT";

    /**
     * Input texture of the effect pipeline; mPreviewSurface wraps it and is handed to the player,
     * and onPrepared sizes its buffer to the video frame.
     */
    private SurfaceTexture surfaceTexture;
    private Surface mPreviewSurface;

    /**
     * Shown by doCutVideo, updated by onProgress and dismissed in onVideoCutFinished.
     */
    private VideoCompressDialog mProgressDialog;

    private ViewGroup vFilterTitle;
    private ViewGroup vCutTitle;

    private FilterSelectView vFilterSelect;

    @Override
    protected String getSpmID() {
        return "a310.b3492";
    }

    @Override
    protected Object getSpmObject() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parameters are checked before any view is inflated, so an invalid launch finishes
        // without building the editor, effect or player.
        if (!parseParams()) {
            PhotoLogger.w(TAG, "Invalid params,finish activity!");
            finish();
            return;
        }

        setContentView(R.layout.activity_video_preview_edit_with_filter);
        ibBack = (ImageButton) findViewById(R.id.bt_back);
        CommonUtils.setTitleBarBackDrawable(ibBack);
        ibBack.setOnClickListener(this);
        btnDone = (Button) findViewById(R.id.bt_finish);
        btnDone.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_index);
        tvTitle.setText(this.getString(R.string.str_video_preview));
        tvTimeIndicator = (TextView) findViewById(R.id.tv_time_indicator);
        tvTimeIndicator.setVisibility(isShowTimeIndicator ? View.VISIBLE : View.GONE);

        vFilterSelect = (FilterSelectView) findViewById(R.id.cv_filter_select_view);
        vCutTitle = (ViewGroup) findViewById(R.id.ll_cut_title);
        vFilterTitle = (ViewGroup) findViewById(R.id.ll_filter_title);

        videoCutView = (VideoCutWrapView) findViewById(R.id.video_cut_view);
        videoPlayView = (YoukuVideoPlayView) findViewById(R.id.video_play_view);
        videoPlayView.setOnProgressUpateListener(mPlayProgressListener);
        videoCutView.setOnVideoEditInfoUpdateListener(mEditUpdateListener);

        mEditor = APVideoEditService.createVideoEditor(BIZ_BEEHIVE_VIDEO_EDIT,mVideoPath);
        // init must run before getVideoInfo, because the duration on the next lines is read from
        // the initialized editor.
        mEditor.init(this,mVideoPath);

        // 以编辑器读出的视频时长为准
        int realDuration = mEditor.getVideoInfo().duration;
        PhotoLogger.d(TAG,"Before = " + mVideoInfo.videoDuration + "->After = " + realDuration);
        // Overwrites the duration passed in the intent, so the thumbnail adapter and the time
        // indicator both use the editor's value.
        mVideoInfo.videoDuration = realDuration;

        mEditor.setVideoThumbnalListener(mThumbLoadListener);

        // The cut view asks this adapter for the total duration, the maximum range and each
        // thumbnail; onBindImage queues an asynchronous thumbnail request whose bitmap comes back
        // through mThumbLoadListener.
        videoCutView.setVideoThumbAdapter(videoCutView.new VideoThumbAdapter() {
            @Override
            public int getVideoDuration() {
                return (int) mVideoInfo.videoDuration;
            }

            @Override
            public int getMaxCutDuration() {
                return mVideoTimeLimit;
            }

            @Override
            public void onBindImage(ImageView imageView, float time,int width,int height) {
                PhotoLogger.d(TAG,"Load thumb at time = " + time);
                // Wrapping the ImageView tags it with this request, so a bitmap arriving after the
                // view has been rebound to a newer time is dropped.
                ThumbnailTarget target = new ThumbnailTarget(imageView);
                target.position = (long) time;
                target.targetWidth = width;
                target.targetHeight = height;
                mEditor.getVideoThumbnail(target);
            }
        });

        videoPlayView.setAutoFitCenter();
        videoPlayView.setLooping(true);

        vFilterSelect.setUpData();
        // The effect applies each selection to the live preview at once; mVideoEffect is assigned
        // in init(), which runs later in onCreate, before any user tap can reach this listener.
        vFilterSelect.setSelectListener(new FilterSelectView.FilterSelectListener() {
            @Override
            public void onFilterSelected(Filter filter) {
                PhotoLogger.d(TAG,"Set filter id = " + filter.filterId);
                mCurrentFilter = filter;
                APFilter apFilter = new APFilter();
                apFilter.setFilterId(filter.filterId);
                mVideoEffect.applyEffect(apFilter);
            }
        });

        // Panels are wired before init(), and doInitPanel leaves the filter panel selected with
        // the cut view hidden.
        doInitPanel();

        init();
    }

    /**
     * 滤镜面板和视频裁切面板的初始化
     */
    private void doInitPanel() {
        vFilterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPanel(vFilterTitle);
            }
        });
        vCutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPanel(vCutTitle);
            }
        });
        selectPanel(vFilterTitle);
    }

    /**
     * 校验并读取参数
     * @return 参数完整性
     */
    private boolean parseParams() {
        Intent intent = getIntent();
        mVideoInfo = (VideoEditInfo) intent.getSerializableExtra("KEY_EXTRA_VIDEO_INFO");
        // If the intent carries no limit, the default of 10 * 1000 ms, which is 10 seconds, is
        // used.
        mVideoTimeLimit = intent.getIntExtra("KEY_EXTRA_TIME_LIMIT",10 * 1000);
        PhotoLogger.d(TAG,"Video time limit = " + mVideoTimeLimit);

        // 校验
        if (mVideoInfo == null) {
            PhotoLogger.w(TAG, "Params invalid.");
            return false;
        }
        // The path is derived from the info object; a missing info or an empty path makes onCreate
        // finish the activity.
        mVideoPath = VideoUtils.getVideoAbsPath(mVideoInfo);
        if (TextUtils.isEmpty(mVideoPath)) {
            PhotoLogger.w(TAG, "Video path invalid,which = " + mVideoPath);
            return false;
        }

        // 时长指示器状态
        isShowTimeIndicator = getIntent().getBooleanExtra("isShowVideoTimeIndicator", false);
        return true;
    }

    public void init() {

        // initEffect must come first, because the onPrepared listener set up in initPlayer binds
        // mPreviewSurface, which initEffect creates.
        initEffect();

        initPlayer();
    }

    private void initEffect(){
        mVideoEffect = APEffectService.createVideoEffector(BIZ_BEEHIVE_VIDEO_EDIT);
        mVideoEffect.init(this.getApplicationContext());
        mVideoEffect.setViewContainer(videoPlayView);

        // The player draws into this texture instead of its own surface, which lets the effect
        // pipeline filter every frame before display.
        surfaceTexture = mVideoEffect.getInputSurfaceTexture();
        mPreviewSurface = new Surface(surfaceTexture);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        try {
            videoPlayView.setOnPreparedListener(new YoukuVideoPlayView.OnPreparedListener() {

                @Override
                public void onPrepared(Bundle bundle) {
                    // 绑定外部Surface
                    videoPlayView.setPlayerSurface(mPreviewSurface);

                    int weight =  bundle.getInt("videoWidth");
                    int height =  bundle.getInt("videoHeight");
                    // When the prepare bundle reports a zero or negative size, the dimensions
                    // stored in the intent's video info are used instead.
                    if ((weight <=0 || height <=0) && mVideoInfo != null) {
                        PhotoLogger.d(TAG,"Prepared return width and height invalid.");
                        weight = mVideoInfo.videoWidth;
                        height = mVideoInfo.videoHeight;
                    }
                    PhotoLogger.d(TAG,"VideoPlayer#onPrepared### width = " + weight + ",height = " + height);
                    if (weight > 0 && height > 0) {
                        PhotoLogger.d(TAG,"VideoPlayer#onPrepared Setup width = " + weight + ", height = " + height);
                        if(surfaceTexture != null){
                            // Matching the texture buffer and the effect frame size to the video
                            // keeps frames from being scaled to a default buffer size; when both
                            // sources give no valid size, nothing is configured.
                            surfaceTexture.setDefaultBufferSize(weight, height);
                        }
                        mVideoEffect.setFrameSize(weight,height);
                    } else {
                        PhotoLogger.d(TAG,"VideoPlayer#onPrepared parse width and height invalid!");
                    }
                }
            });
            setupPLayer();
        } catch (Exception e) {
            PhotoLogger.error(TAG, "MediaPlayer play fail", e);
        }
    }

    /**
     * 配置播放器参数
     */
    private void setupPLayer() {
        Bundle youkuVideoParams = new Bundle();
        youkuVideoParams.putBoolean("isDirectly", true);
        youkuVideoParams.putString("videoId", mVideoPath);
        youkuVideoParams.putString("directlyUrl", mVideoPath);
        videoPlayView.setVideoParams(youkuVideoParams);

        Bundle configParams = new Bundle();
        configParams.putString("appId", PhotoServiceImpl.sCallerAPPId);
        configParams.putString("appVersion", "");
        videoPlayView.setConfigParams(configParams);
        // Tells the player to render into the surface bound in onPrepared rather than a surface of
        // its own.
        videoPlayView.setUsingExternalSurface(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created, since onCreate can finish early before
        // any of them exists.
        if(mEditor != null){
            PhotoLogger.d(TAG,"Release video editor.");
            mEditor.release();
        }
        if(mVideoEffect != null){
            PhotoLogger.d(TAG,"Release video effect.");
            mVideoEffect.release();
        }
        if (videoPlayView != null) {
            PhotoLogger.d(TAG,"Release videoPlay view.");
            videoPlayView.stop();
            videoPlayView.release();
        }
    }

    /**
     * 播放进度更新，实时观察视频播放进度
     */
    private YoukuVideoPlayView.OnProgressUpdateListener mPlayProgressListener = new YoukuVideoPlayView.OnProgressUpdateListener() {
        @Override
        public void onProgressUpdate(final long position, final long duration) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While the user drags the trim handles, progress updates are ignored so the
                    // indicator does not fight the drag.
                    if (isOnEditing) {
                        return;
                    }
                    // The position is mapped to a percentage of the trim range; with begin 2000,
                    // end 12000 and position 7000, (7000 - 2000) / 10000 * 100 gives 50.
                    int progress = (int) ((float) (position - cutBeginTime) / (cutEndTime - cutBeginTime) * 100);
                    videoCutView.setPlayingProgress(progress);
                    // 播放到裁剪结束位置后回到起始位置
                    if (position >= cutEndTime && isResumed) {
                        videoPlayView.seekTo(cutBeginTime);
                    }
                }
            });
        }
    };

    /**
     * 视频编辑进度更新监听
     */
    private VideoCutWrapView.OnVideoEditInfoUpdateListener mEditUpdateListener = new VideoCutWrapView.OnVideoEditInfoUpdateListener() {
        @Override
        public void onVideoEditFinish(int beginTime, int endTime) {
            // Ends the editing state so progress updates resume, and stores the new range that
            // doCutVideo and the loop logic read.
            isOnEditing = false;
            cutBeginTime = beginTime;
            cutEndTime = endTime;
            PhotoLogger.d(TAG, "-> Start play at " + beginTime + " to " + endTime);
            if (isResumed) {
                // Playback restarts from the new range only in the foreground; otherwise onResume
                // starts it later from cutBeginTime.
                doPlay(cutBeginTime);
            }
            pendingUpdateTimeIndicator(beginTime, endTime);
        }

        @Override
        public void onEditStart(boolean pausePlay) {
            // Resets the playing indicator and, when the cut view asks for it, pauses playback
            // while the range is changed.
            isOnEditing = true;
            videoCutView.setPlayingProgress(0);
            if (pausePlay) {
                videoPlayView.pause();
            }
        }
    };

    /**
     * 更新时长显示，如9.8秒/10.0秒
     */
    private void pendingUpdateTimeIndicator(int beginTime, int endTime) {
        if (tvTimeIndicator.getVisibility() != View.VISIBLE) {
            return;
        }
        // A missing or non-positive duration clears the text instead of showing a bogus total.
        if (mVideoInfo == null || mVideoInfo.videoDuration <= 0) {
            tvTimeIndicator.setText("");
            return;
        }
        float cutDuration = endTime - beginTime;
        float totalDuration = (float) mVideoInfo.videoDuration;
        // Milliseconds become seconds with one decimal: a 9750 ms range gives Math.round(97.5) =
        // 98, shown as 9.8, and a 10000 ms total gives 10.0, so the text reads 9.8秒/10.0秒.
        String timeTxt = (Math.round(cutDuration / 100) / 10.0f) + "秒/" + (Math.round(totalDuration / 100) / 10.0f) + "秒";
        tvTimeIndicator.setText(timeTxt);
    }

    /**
     * 本页面点击事件的统一处理
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        if (v == btnDone) {
            doCutVideo();
        } else if (v == ibBack) {
            finish();
        }
    }

    /**
     * 裁剪编辑视频
     */
    private void doCutVideo() {
        // The request carries the current trim range, the selected filter if there is one, and the
        // source path.
        APVideoEditReq videoEditVo = new APVideoEditReq();
        videoEditVo.startPositon = cutBeginTime;
        videoEditVo.endPosition = cutEndTime;
        if(mCurrentFilter != null){
            videoEditVo.filterId = mCurrentFilter.filterId;
        }
        videoEditVo.videoPath = mVideoPath;
        // Playback is paused so the preview does not keep running under the progress dialog while
        // the edit runs.
        if (videoPlayView.isPlaying()) {
            videoPlayView.pause();
        }

        mProgressDialog = VideoCompressDialog.buildAndShow(this);

        cutStartAt = System.currentTimeMillis();
        PhotoLogger.debug(TAG, "CutVideo params = " + JSONObject.toJSONString(videoEditVo));
        // Runs asynchronously; the editor reports back through onProgress and onVideoCutFinished
        // on this activity.
        mEditor.startEdit(videoEditVo, this);

    }

    @Override
    public void onVideoCutFinished(final APVideoCutRsp rsp) {
        // The callback is marshalled onto the UI thread, because it dismisses a dialog and may
        // finish the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Dismissal is wrapped so that an exception from the dialog is only logged and
                    // the result is still handled.
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    PhotoLogger.error(TAG, e);
                }

                // A negative errCode means the cut failed; the activity then stays open so the
                // user can retry.
                if (rsp.errCode < 0) {
                    PhotoLogger.d(TAG, "Cut video error,code = " + rsp.errCode);
                    VideoPreviewActivity.alertCytFailedByErrorCode(rsp.errCode, VideoPreviewEditActivityWithFilter.this);
                } else {
                    PhotoLogger.d(TAG, "Video cut cost: " + (System.currentTimeMillis() - cutStartAt) + ", rsp:" + JSONObject.toJSONString(rsp));
                    // The result starts from the original info and is overwritten with the output
                    // file id, duration, size and a fresh modified time.
                    PhotoInfo info = VideoEditInfo.rollback(mVideoInfo);

                    info.setModifiedTime(System.currentTimeMillis());
                    info.setPhotoPath(rsp.id);

                    info.setVideoDuration(rsp.duration);
                    info.setPhotoSize(rsp.size);

                    //根据方向做宽高的转换
                    int[] widhtHeight = VideoUtils.getWidthAndHeightConsiderRotation(rsp.targetWidht,rsp.targetHeight,rsp.rotation);
                    info.setVideoWidth(widhtHeight[0]);
                    info.setVideoHeight(widhtHeight[1]);
                    // The result is published through VideoPreviewActivity before RESULT_OK is set
                    // and the page closes.
                    VideoPreviewActivity.notifyResult(getIntent(), info);

                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (videoPlayView.isPlaying()) {
            PhotoLogger.d(TAG,"onPause, stop play.");
            videoPlayView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // cutEndTime stays 0 until the cut view first reports a range, so the first resume does
        // not start playback; onVideoEditFinish starts it instead.
        if (cutEndTime <= 0) {
            PhotoLogger.d(TAG,"OnResume,but cutEndTime invalid,do nothing");
            return;
        }
        if (!videoPlayView.isPlaying()) {
            PhotoLogger.d(TAG,"onResume, start play.");
            doPlay(cutBeginTime);
        }
    }

    /**
     * 播放视频
     *
     * @param beginTime 开始时间
     */
    private void doPlay(int beginTime) {
        PhotoLogger.d(TAG, "doPlay### beginTime = " + beginTime);
        // A position of zero or below is taken to mean playback has not started, so start is
        // called; otherwise the player seeks to beginTime.
        if (videoPlayView.getCurrentPosition() <= 0){
            PhotoLogger.d(TAG,"CurrentPosition <=0 ,call start.");
            videoPlayView.start();
        } else {
            PhotoLogger.d(TAG,"CurrentPosition >0 ,call seek.");
            videoPlayView.seekTo(beginTime);
        }
    }


    @Override
    public void onProgress(APVideoCutRsp rsp) {
        PhotoLogger.d(TAG,"Progress = " + rsp.progress);
        // A local copy is read once, so the null check and the update use the same dialog
        // instance.
        VideoCompressDialog progressDialog = mProgressDialog;
        if( progressDialog != null){
            progressDialog.updateProgress(rsp.progress);
        }
    }

    /**
     * A thumbnail request that remembers its ImageView; the view's tag marks which request is
     * current for it.
     */
    class ThumbnailTarget extends APVideoThumbnailReq {
        private ImageView imageView;

        public ThumbnailTarget(ImageView imageView){
            this.imageView = imageView;
            // The old image is cleared at once so a recycled view does not show a thumbnail for
            // the wrong time while the new one loads.
            imageView.setImageBitmap(null);
            imageView.setTag(this);
        }

        /**
         * True only while this request is still the last one bound to the view; a later bind
         * replaces the tag.
         */
        public boolean isTargetCurrent(){
            return imageView.getTag() == this;
        }

        public void setBitmap(Bitmap bitmap){
            if(isTargetCurrent()){
                imageView.setImageBitmap(bitmap);
            } else {
                PhotoLogger.d(TAG,"Target changed.");
            }
        }
    }

    private APVideoThumbnailListener mThumbLoadListener = new APVideoThumbnailListener() {
        @Override
        public void onGetThumbnail(final APVideoThumbnailReq request,final APVideoThumbnailRsp response) {
            // Results arriving while the activity is finishing are dropped before any UI work is
            // posted.
            if(isFinishing()){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only requests created by the thumbnail adapter are handled; other request
                    // types are ignored.
                    if(request instanceof ThumbnailTarget){
                        ((ThumbnailTarget)request).setBitmap(response.bitmap);
                    }
                }
            });
        }
    };

    /**
     * 点击选中对应的panel
     * @param targetPanel 被选中的标题面板
     */
    private void selectPanel(ViewGroup targetPanel) {
        // The filter panel is the default; only when vCutTitle is the target are the highlight
        // color and hint swapped to the cut panel.
        int filterTitleColor = Color.parseColor("#1677FF");
        int cutTitleColor = Color.parseColor("#FFFFFF");
        int filterTitleHintStatus = View.VISIBLE;
        int cutTitleHintStatus = View.INVISIBLE;
        if(targetPanel == vCutTitle){
            filterTitleColor = Color.parseColor("#FFFFFF");
            cutTitleColor = Color.parseColor("#1677FF");
            filterTitleHintStatus = View.INVISIBLE;
            cutTitleHintStatus = View.VISIBLE;
        }

        ((TextView)vFilterTitle.findViewById(R.id.tv_filter_title)).setTextColor(filterTitleColor);
        vFilterTitle.findViewById(R.id.v_filter_selected_hint).setVisibility(filterTitleHintStatus);

        ((TextView)vCutTitle.findViewById(R.id.tv_cut_title)).setTextColor(cutTitleColor);
        vCutTitle.findViewById(R.id.v_cut_selected_hint).setVisibility(cutTitleHintStatus);

        // The hint visibility also switches the panels, and INVISIBLE keeps the hidden panel's
        // layout space so the screen does not jump when switching.
        vFilterSelect.setVisibility(filterTitleHintStatus);
        videoCutView.setVisibility(cutTitleHintStatus);
    }

}
