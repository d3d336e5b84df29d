/*
 * Builds, posts and refreshes one ongoing media-control notification that uses a custom
 * RemoteViews layout. The singleton first resolves layout, view-id and drawable ids by reflection
 * on the host package's R classes, and it creates the notification channel once in its
 * constructor. makeNewNotification then builds a fresh notification, fills in the title, subtitle
 * and play/pause icon, starts an asynchronous cover load and posts the notification. The buttons
 * send intents with an "action" extra to MusicService, and tapping the body opens a scheme deep
 * link. mIsShowing and mCurrentNotification are shared with the image callbacks, so a late cover
 * result reposts only if that notification is still current and cancel has not run since.
 */
package com.alipay.mobile.beehive.audio.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APDisplayer;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.beeaudio.R;
import com.alipay.mobile.beehive.audio.model.AudioDetail;
import com.alipay.mobile.beehive.audio.service.MusicService;
import com.alipay.mobile.beehive.audio.v2.GlobalAudioPlayer;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.openplatform.app.App;
import com.alipay.mobile.framework.service.ext.openplatform.service.AppManageService;
import com.alipay.mobile.common.utils.StringUtils;

import java.lang.reflect.Field;

/**
 * 通知工具类
 */
public class NotificationUtil {

    /**
     * Channel id used both to create the channel and to build every notification on O and later;
     * the two must match or the notification has no channel to post to.
     */
    private static final String PRIMARY_CHANNEL = "default_music_notify";

    /**
     * Created lazily by getInstance under the class lock, with the application context, so it
     * outlives any single activity.
     */
    private static NotificationUtil INSTANCE;

    /**
     * Request code for the content PendingIntent. The four button PendingIntents use 2010 to 2013,
     * so no code is shared with this one.
     */
    private static final int REQUEST_ID_MUSIC_SCHEME = 2008;

    private Context mContext;

    private NotificationManager manager;

    /**
     * Filled by initResId through getResourceId; any id whose lookup failed holds -1.
     */
    private int mRemoteViewResId;
    private int mAppIconResId;
    private int mCoverResId;
    private int mTitleResId;
    private int mSubTitleResId;
    private int mPausePlayBtnWrapperResId;
    private int mPausePlayBtnResId;
    private int mPreBtnResId;
    private int mNextBtnResId;
    private int mCloseBtnResId;

    private int mPlayDrawableResId;
    private int mPauseDrawableResId;

    private MultimediaImageService mImageServices;
    //Is showing a notification now ?
    private volatile boolean mIsShowing;
    //The notification most recently built by makeNewNotification.
    private volatile Notification mCurrentNotification;

    private BundleLogger mLogger = BundleLogger.getLogger(NotificationUtil.class);

    public static synchronized NotificationUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationUtil(LauncherApplicationAgent.getInstance().getApplicationContext());
        }

        return INSTANCE;
    }

    /**
     * Order matters: the ids must be resolved and the channel created before makeNewNotification
     * first builds a notification.
     */
    private NotificationUtil(Context context) {
        mContext = context;
        initResId();
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mImageServices = MicroServiceUtil.getMicroService(MultimediaImageService.class);
        setNotificationChanel();
    }

    /**
     * Init resources layout id.
     */
    private void initResId() {
        // Looked up in the host application's own R classes, not in this bundle's generated R.
        mRemoteViewResId = getResourceId("layout", "notification_music");

        mAppIconResId = getResourceId("drawable", "appicon");

        mPausePlayBtnWrapperResId = getResourceId("id", "music_play_pause_rl");

        mPausePlayBtnResId = getResourceId("id", "music_play_pause");

        mPreBtnResId = getResourceId("id", "music_preview_rl");

        mNextBtnResId = getResourceId("id", "music_next_rl");

        mCloseBtnResId = getResourceId("id", "music_close_rl");

        mTitleResId = getResourceId("id", "music_title");

        mSubTitleResId = getResourceId("id", "music_subtitle");

        mCoverResId = getResourceId("id", "music_cover");

        mPlayDrawableResId = getResourceId("drawable", "play");

        mPauseDrawableResId = getResourceId("drawable","pause");


    }

    /**
     * On O and later, creates a channel at default importance with vibration, lights and sound
     * turned off, so each repost for a track change or cover update stays silent; it also hides
     * content on a secure lock screen. Below O channels do not exist, so nothing is done.
     */
    private void setNotificationChanel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            /* not impl */
        } else {
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, mContext.getString(R.string.str_music_playing), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.enableVibration(false);
            notificationChannel.enableLights(false);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
        }

    }

    /**
     * 构建跳转的Scheme Intent
     * @param context
     * @param scheme
     */
    private static Intent getSchemeIntent(Context context, String scheme) {
        // Restricting the intent to this package means only the app's own activity can resolve the
        // scheme; FLAG_ACTIVITY_NEW_TASK is needed because the launch does not come from an
        // activity context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Notification createNotification(){
        Notification.Builder mBuilder;
        // The channel-less builder is used before O; on O and later the builder is tied to
        // PRIMARY_CHANNEL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(mContext);
        } else {
            mBuilder = new Notification.Builder(mContext, PRIMARY_CHANNEL);
        }
        mBuilder.build().icon = mAppIconResId;
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), mRemoteViewResId);

        //DeepLink to the audio detail page
        String schemeUrl = "alipays://platformapi/startapp?appId=20000942&&actionType=toAudioDetail";
        Intent pageIntent = getSchemeIntent(mContext, schemeUrl);
        pageIntent.putExtra("actionType", "toAudioDetail");
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code and intent, so the newest deep-link intent is the one used.
        PendingIntent toAppMusicPagePinIntent = PendingIntent.getActivity(mContext, REQUEST_ID_MUSIC_SCHEME, pageIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Click handlers are attached to contentView before it is handed to the builder, so the
        // built notification carries them.
        setClickActions(contentView);

        // setOngoing keeps the notification from being swiped away; it goes away only through
        // cancel.
        mBuilder.setWhen(System.currentTimeMillis())// 系统收到通知时间
                .setContentIntent(toAppMusicPagePinIntent)
                .setOngoing(true)// 持续通知（伴随整个生命周期）
                .setSmallIcon(mAppIconResId)
                .setContent(contentView);// 自定义通知视图
        return mBuilder.build();
    }

    /**
     * Attach action listeners to RemoteViews' buttons, each starts MusicService with its action.
     * @param remoteViews the views that should add action listener
     */
    private void setClickActions(RemoteViews remoteViews) {
        //Play/Pause
        Intent playPauseIntent = new Intent(mContext, MusicService.class);
        playPauseIntent.putExtra("action", "music_play_pause");
        // PendingIntents are matched by component and request code, not by extras. All four button
        // intents target MusicService, so each needs its own code (2010 to 2013); otherwise
        // FLAG_UPDATE_CURRENT would merge them into one intent carrying the last "action".
        PendingIntent playPausePending = PendingIntent.getService(mContext, 2010, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The click is bound to the wrapper view, while setPlayPauseDrawable changes the image of
        // the inner mPausePlayBtnResId view.
        remoteViews.setOnClickPendingIntent(mPausePlayBtnWrapperResId, playPausePending);

        //Pre
        Intent previousIntent = new Intent(mContext, MusicService.class);
        previousIntent.putExtra("action", "music_preview");
        PendingIntent previousPending = PendingIntent.getService(mContext, 2011, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(mPreBtnResId, previousPending);

        //Next
        Intent nextIntent = new Intent(mContext, MusicService.class);
        nextIntent.putExtra("action", "music_next");
        PendingIntent nextPending = PendingIntent.getService(mContext, 2012, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(mNextBtnResId, nextPending);

        //Close
        Intent closeIntent = new Intent(mContext, MusicService.class);
        closeIntent.putExtra("action", "music_close");
        PendingIntent closePending = PendingIntent.getService(mContext, 2013, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(mCloseBtnResId, closePending);

    }

    /**
     * mIsShowing is cleared before the cancel, so an image callback still in flight sees false and
     * does not repost the cancelled notification.
     */
    public void cancel(int id) {
        mIsShowing = false;
        manager.cancel(id);
    }


    /**
     * Each call builds a new Notification and replaces mCurrentNotification, so image callbacks
     * from an earlier call fail the identity check and are dropped. An empty title falls back to
     * str_no_name_song; the subtitle is shown as given.
     */
    public void makeNewNotification(int id, String coverUrl, String title, String subTitle, boolean isPlaying) {
        mIsShowing = true;
        Notification notification = createNotification();
        mCurrentNotification = notification;

        String newTitle = StringUtils.isEmpty(title) ? mContext.getString(R.string.str_no_name_song) : title;

        notification.contentView.setTextViewText(mTitleResId, newTitle);
        notification.contentView.setTextViewText(mSubTitleResId, subTitle);
        // isPlaying true shows the pause drawable and false shows play, so the icon shows the
        // action a tap would take.
        setPlayPauseDrawable(isPlaying, notification);
        updateCover(id, coverUrl, notification);
        // Posts the notification at once; when the cover loads later, updateCover's displayer
        // reposts the same object with the bitmap.
        manager.notify(id, notification);
        mLogger.d("Call notify ..");
    }

    private void setPlayPauseDrawable(boolean isPlaying, Notification notification) {
        int resId = mPlayDrawableResId;

        if (isPlaying) {
            resId = mPauseDrawableResId;
            mLogger.w("updatePlayStatusIcon drawable is pause");
        } else {
            mLogger.w("updatePlayStatusIcon drawable is play");
        }

        notification.contentView.setImageViewResource(mPausePlayBtnResId, resId);
    }

    /**
     * Uses the app icon as a placeholder cover and reposts at once, without checking mIsShowing.
     * calledBy is used only for logging.
     */
    private void setDefaultCover(final int id, final Notification notification,String calledBy) {
        mLogger.d("setDefaultCover### called by "+calledBy);
        notification.contentView.setImageViewResource(mCoverResId, mAppIconResId);
        manager.notify(id, notification);
    }

    /**
     * The URL comes from coverUrl, or else from the caller app's icon. If both are empty, the
     * default cover is set and posted synchronously and no download starts.
     */
    private void updateCover(final int id, String coverUrl, final Notification notification) {
        String loadImageUrl = coverUrl;
        if (TextUtils.isEmpty(coverUrl)) {
            loadImageUrl = getCoverPathFromAppManager();
        }
        if (TextUtils.isEmpty(loadImageUrl)) {
            mLogger.d("Cover path empty, set a default holder.");
            setDefaultCover(id, notification,"CoverPathEmpty");
            return;
        }

        // Draws the loaded Drawable into a Bitmap, because RemoteViews can carry a bitmap or a
        // resource id but not a Drawable object.
        APDisplayer displayer = new APDisplayer() {
            @Override
            public void display(View view, Drawable drawable, String url) {
                mLogger.i("updateCover, in display");
                if (drawable != null) {
                    try {
                        int width = drawable.getIntrinsicWidth();

                        int height = drawable.getIntrinsicHeight();

                        mLogger.i("updateCover, in display, dimension=" + width + "x" + height);

                        // Non-opaque drawables get ARGB_8888 to keep alpha; opaque ones get
                        // RGB_565 at half the bytes. For example, an 80x80 cover takes 25,600
                        // bytes against 12,800. If createBitmap throws, for instance for a
                        // drawable with no intrinsic size (reported as -1), the catch falls back
                        // to the default cover.
                        Bitmap bitmap = Bitmap.createBitmap(width, height,
                                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, width, height);
                        drawable.draw(canvas);

                        mLogger.i("updateCover, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
                        notification.contentView.setImageViewBitmap(mCoverResId, bitmap);
                        // Reposts only when no cancel has run and no newer notification has
                        // replaced this one; otherwise the bitmap stays on an orphaned object.
                        if (mIsShowing && notification == mCurrentNotification){
                            manager.notify(id, notification);
                        }else {
                            mLogger.d("Cancel called before image download back.");
                        }
                    }catch (Exception e){
                        mLogger.e("updateCover"+e);
                        setDefaultCover(id, notification,"displayException.");
                    }
                }
            }
        };

        DisplayImageOptions.Builder optBuilder = new DisplayImageOptions.Builder();
        // Asks the image service for an 80x80 decode and routes the result through the displayer
        // above, instead of into a view (the view argument is null).
        DisplayImageOptions options = optBuilder.displayer(displayer).height(80).width(80).build();


        mImageServices.loadImage(loadImageUrl, null, options, new APImageDownLoadCallback() {
            @Override
            public void onProcess(String path, int progress) {
                /* not impl */
            }

            @Override
            public void onSucc(APImageDownloadRsp rsp) {
                mLogger.d("updateCover, loadCustomImage, onSucc");
            }

            @Override
            public void onError(APImageDownloadRsp rsp, Exception e) {
                mLogger.d("updateCover, loadCustomImage, onError");
                // Same guard as in the displayer, so an error for a stale or cancelled
                // notification does not bring it back with the placeholder.
                if (mIsShowing && notification == mCurrentNotification){
                    setDefaultCover(id, notification,"onError");
                }else {
                    mLogger.d("Cancel called before image download error.");
                }
            }
        }, "Beehive_Audio");

    }

    /**
     * Get the cover path from apps by currently playing app id.
     * @return the cover url, will be null if exception occurred.
     */
    private String getCoverPathFromAppManager(){
        // Returns null on any Throwable, for example when there is no latest song detail or the
        // service is unavailable; updateCover then treats the path as empty.
        String path = null;
        try {
            mLogger.d("getCoverPathFromAppManager### when path empty.");
            //Get cover image from microservice, if app id is set.
            AudioDetail audioDetail = GlobalAudioPlayer.getInstance().getLatestSongDetail();
            AppManageService appManageService = MicroServiceUtil.getMicroService(AppManageService.class);
            App app = appManageService.getAppById(audioDetail.mCallerAPPID);
            // The icon URL is used only when an app was found and the caller app id is non-empty;
            // otherwise path stays null.
            if(app != null&&!TextUtils.isEmpty(audioDetail.mCallerAPPID)){
                path = app.getIconUrl(null);
            }
        }catch (Throwable t){
            mLogger.e(new Exception("Not crash, just record fail.",t));
        }
        return path;
    }

    /**
     * Reads the static field "<package>.R$<type>.<name>" by reflection. For example, ("id",
     * "music_title") reads R$id.music_title from the host package. Any failure, such as a missing
     * class or field, is swallowed and returns -1.
     */
    private int getResourceId(String filedType, String filedName) {
        int resValue = -1;
        try {
            Class<?> clazz = Class.forName(mContext.getApplicationContext().getPackageName() + ".R$" + filedType);
            Field filed = clazz.getDeclaredField(filedName);
            resValue = (Integer) filed.get(null);
        } catch (Exception e) {
        }
        return resValue;
    }
}
