/*
 * Routes a ShareModel to share plugins held by a ShareFrameworkService. Each share call first
 * unregisters the plugins from the previous call and then registers new ones from the config's key
 * ids. It then either shares at once through the first plugin or shows a grid menu so the user can
 * pick one. In both paths the model becomes a ShareInfo on one background thread, where images
 * given as http links, data/base64 strings or file paths are loaded or saved locally. The plugin
 * list, the dialog and the last ShareModel are kept in fields that share writes and the click
 * listener reads.
 */
package com.milavan.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.milavan.sharesdk.plugin.dd.DingdingSharePlugin;
import com.milavan.sharesdk.plugin.wechat.WeChatSharePlugin;
import com.milavan.sharesdk.plugin.wechat.WeChatTimelineSharePlugin;
import com.milavan.sharesdk.shareframework.ShareFrameworkService;
import com.milavan.sharesdk.shareframework.data.ShareInfo;
import com.milavan.sharesdk.shareframework.plugin.IShareCallback;
import com.milavan.sharesdk.shareframework.plugin.SharePluginInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description 分享单例
 */
public class ShareSingleton {

    /**
     * Set only by init with a non-null config; share calls its key-id getters directly, so init
     * must be given a config before any share.
     */
    private ShareConfig mShareConfig;
    /**
     * A single worker thread, so share jobs run one at a time in the order they were queued, and
     * the blocking image loads in getShareInfoFromShareModel hold this thread rather than the
     * caller's.
     */
    final ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    private static ShareSingleton instance;
    private ShareFrameworkService mShareFrameworkService;
    /**
     * Plugins from the latest share call; the next share unregisters each one by mPluginKey, and
     * menu positions index straight into this list.
     */
    private List<SharePluginInfo> mSharePluginInfoList;
    private ShareMenuDialog mShareMenuDialog;
    /**
     * Written at the end of share and read by MyOnItemClickListener on a tap, so a tap uses the
     * model of the most recent share call.
     */
    private ShareModel mShareModel;
    /**
     * Platform strings matched by the switches in share; any other string registers nothing.
     */
    private final static String WX_FRIEND = "wx_friends";//微信好友
    private final static String WX_TIMELINE = "wx_timeline";//微信朋友圈
    private final static String Dingding = "dingding";//钉钉

    private ShareSingleton() {
    }

    /**
     * Lazily created; the second null check inside the class lock keeps two racing threads from
     * each building an instance.
     */
    public static ShareSingleton getInstance() {
        if (instance == null) {
            synchronized (ShareSingleton.class) {
                if (instance == null) {
                    instance = new ShareSingleton();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new ShareFrameworkService on every call, so plugins registered on the old one are
     * no longer reached; a null config leaves any earlier config in place.
     */
    public void init(ShareConfig config) {
        mShareFrameworkService = new ShareFrameworkService();
        if (config != null) {
            mShareConfig = config;
        }
    }

    /**
     * Returns null when no config is set, which is why every hit call is guarded by a null check.
     */
    private IShareLog getShareLog() {
        if (mShareConfig == null) {
            return null;
        }
        return mShareConfig.getShareLog();
    }


    /**
     * @param context 界面
     *                普通文本分享，外部调用
     */
    public void share(final Context context, ShareModel shareModel) {
        // With a null callback, the wrappers below drop every share event.
        share(context, shareModel, null);
    }

    /**
     * @param context 界面
     *                普通文本分享，外部调用
     */
    public void share(final Context context, final ShareModel shareModel, final IShareCallback iShareCallback) {
        // A null context or model returns before anything is registered or logged.
        if (context == null || shareModel == null) return;
        // A single platform takes precedence over the platforms list and skips the menu.
        if (shareModel.platform != null) {//优先使用指定平台
            if (mSharePluginInfoList != null && mSharePluginInfoList.size() > 0) {
                for (SharePluginInfo sharePluginInfo : mSharePluginInfoList) {
                    try {
                        // Failures are printed and skipped, so one failing key does not stop the
                        // other plugins from being unregistered.
                        mShareFrameworkService.unRegisterSharePlugin(sharePluginInfo.mPluginKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A platform string matching none of the three constants registers no plugin here.
            switch (shareModel.platform) {
                case WX_FRIEND:
                    //微信
                    String wechatKeyId = mShareConfig.getWeChatKeyId();
                    // A null or empty key id skips registration for that platform.
                    if (!TextUtils.isEmpty(wechatKeyId)) { // 需要调用动态注册接口注册 appKeyId
                        mShareFrameworkService.registerSharePlugin(new WeChatSharePlugin(wechatKeyId));
                    }
                    break;
                // Uses the same key id as WX_FRIEND but registers a different plugin class.
                case WX_TIMELINE:
                    //朋友圈
                    String timelineWechatKeyId = mShareConfig.getWeChatKeyId();
                    if (!TextUtils.isEmpty(timelineWechatKeyId)) { // 需要调用动态注册接口注册 appKeyId
                        mShareFrameworkService.registerSharePlugin(new WeChatTimelineSharePlugin(timelineWechatKeyId));
                    }
                    break;
                case Dingding:
                    //钉钉
                    String dingdingKeyId = mShareConfig.getDingdingKeyId();
                    if (!TextUtils.isEmpty(dingdingKeyId)) { // 需要调用动态注册接口注册 appKeyId
                        mShareFrameworkService.registerSharePlugin(new DingdingSharePlugin(dingdingKeyId));
                    }
                    break;
            }
            // The list is refreshed from the service only after the registrations above, so it
            // reflects what was just registered.
            mShareFrameworkService.updatePluginInfos(context);
            mSharePluginInfoList = mShareFrameworkService.getPluginInfos();
            // With an empty list nothing is queued and no callback fires, though openShare is
            // still logged below.
            if (mSharePluginInfoList.size() > 0) {
                // The runnable reads the field mSharePluginInfoList when it runs, not when it is
                // queued.
                mSingleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // With a single platform given, the first plugin is used with no menu
                        // shown. The caller's callback, if any, is passed on by the callbacks
                        // below.
                        SharePluginInfo sharePluginInfo = mSharePluginInfoList.get(0);
                        // Built on the worker thread because it may block while Glide downloads
                        // images.
                        ShareInfo shareInfo = getShareInfoFromShareModel(context, shareModel);
                        // Each of the four events is forwarded only when the caller gave a
                        // callback.
                        mShareFrameworkService.share(sharePluginInfo.mPluginKey, shareInfo, context, new IShareCallback() {
                            @Override
                            public void onSharePrepare() {
                                if (iShareCallback != null) {
                                    iShareCallback.onSharePrepare();
                                }
                            }

                            @Override
                            public void onShareFinish() {
                                if (iShareCallback != null) {
                                    iShareCallback.onShareFinish();
                                }
                            }

                            @Override
                            public void onShareSuccess() {
                                if (iShareCallback != null) {
                                    iShareCallback.onShareSuccess();
                                }
                            }

                            @Override
                            public void onShareFail() {
                                if (iShareCallback != null) {
                                    iShareCallback.onShareFail();
                                }
                            }
                        });

                    }
                });
            }
        } else {//自定义平台分享
            // A non-empty platforms list registers just the listed platforms; a null or empty list
            // falls through to registering every platform that has a key id.
            if (shareModel.platforms != null && !shareModel.platforms.isEmpty()) {
                if (mSharePluginInfoList != null && mSharePluginInfoList.size() > 0) {
                    for (SharePluginInfo sharePluginInfo : mSharePluginInfoList) {
                        try {
                            mShareFrameworkService.unRegisterSharePlugin(sharePluginInfo.mPluginKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Each entry is handled like the single-platform switch above, and unknown strings
                // are skipped.
                for (String platform : shareModel.platforms) {
                    switch (platform) {
                        case WX_FRIEND:
                            //微信
                            String wechatKeyId = mShareConfig.getWeChatKeyId();
                            if (!TextUtils.isEmpty(wechatKeyId)) { // 需要调用动态注册接口注册 appKeyId
                                mShareFrameworkService.registerSharePlugin(new WeChatSharePlugin(wechatKeyId));
                            }
                            break;
                        case WX_TIMELINE:
                            //朋友圈
                            String timelineWechatKeyId = mShareConfig.getWeChatKeyId();
                            if (!TextUtils.isEmpty(timelineWechatKeyId)) { // 需要调用动态注册接口注册 appKeyId
                                mShareFrameworkService.registerSharePlugin(new WeChatTimelineSharePlugin(timelineWechatKeyId));
                            }
                            break;
                        case Dingding:
                            //钉钉
                            String dingdingKeyId = mShareConfig.getDingdingKeyId();
                            if (!TextUtils.isEmpty(dingdingKeyId)) { // 需要调用动态注册接口注册 appKeyId
                                mShareFrameworkService.registerSharePlugin(new DingdingSharePlugin(dingdingKeyId));
                            }
                            break;
                    }
                }
            } else {
                if (mSharePluginInfoList != null && mSharePluginInfoList.size() > 0) {
                    for (SharePluginInfo sharePluginInfo : mSharePluginInfoList) {
                        try {
                            mShareFrameworkService.unRegisterSharePlugin(sharePluginInfo.mPluginKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // One non-empty key id registers both the friend and timeline plugins; for
                // example, with the key set and the Dingding key empty, two plugins are
                // registered.
                String wechatKeyId = mShareConfig.getWeChatKeyId();
                if (!TextUtils.isEmpty(wechatKeyId)) { // 需要调用动态注册接口注册 appKeyId
                    mShareFrameworkService.registerSharePlugin(new WeChatSharePlugin(wechatKeyId));
                    mShareFrameworkService.registerSharePlugin(new WeChatTimelineSharePlugin(wechatKeyId));
                }

                String dingdingKeyId = mShareConfig.getDingdingKeyId();
                if (!TextUtils.isEmpty(dingdingKeyId)) { // 需要调用动态注册接口注册 appKeyId
                    mShareFrameworkService.registerSharePlugin(new DingdingSharePlugin(dingdingKeyId));
                }

            }

            mShareFrameworkService.updatePluginInfos(context);
            mSharePluginInfoList = mShareFrameworkService.getPluginInfos();

            //显示弹窗
            mShareMenuDialog = new ShareMenuDialog(context);
            mShareMenuDialog.show();
            // The grid is looked up after show(), from the dialog's share_menu_grid view.
            GridView gridView = (GridView) mShareMenuDialog.findViewById(R.id.share_menu_grid);
            // Adapter positions follow the order of mSharePluginInfoList, which onItemClick relies
            // on when it indexes the list.
            ShareAdapter shareMenuAdapter = new ShareAdapter(context, mSharePluginInfoList);
            gridView.setAdapter(shareMenuAdapter);
            // The callback is held by the listener and handed to the share started by a tap.
            gridView.setOnItemClickListener(new MyOnItemClickListener(iShareCallback));
        }
        // The single-platform job uses the shareModel it captured, while the menu path reads this
        // field only when an item is tapped.
        mShareModel = shareModel;
        if (getShareLog() != null) {
            // Logged on both paths, even when no job was queued.
            getShareLog().hit("Share", "openShare", null);
        }
    }

    /**
     * @Description 分享内容转换，shareModel 转换为 shareInfo
     */
    private ShareInfo getShareInfoFromShareModel(final Context context, ShareModel shareModel) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mTitle = shareModel.title;
        shareInfo.mContent = shareModel.text;
        shareInfo.mUrl = shareModel.link;
          /*小程序 解析*/
        shareInfo.miniPid = shareModel.miniPid;
        shareInfo.miniPpath = shareModel.miniPpath;
        shareInfo.miniPimage = shareModel.miniPimage;
        if (!TextUtils.isEmpty(shareInfo.miniPimage)) {
            String path = shareInfo.miniPimage;
            // An http image is fetched at original size through Glide's blocking get() and saved
            // under the name "share"; on failure the error is printed and the remote path is kept.
            if (path.startsWith("http")) {
                try {
                    FutureTarget<Bitmap> glideBitmap = Glide.with(context)
                            .load(path)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    Bitmap bitmap = glideBitmap.get();
                    path = BitmapUtils.saveBitmap(context, bitmap, "share");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            shareInfo.miniPimage = path;
        }

        // How img_url is passed depends on the link: with no link the plugin gets a Bitmap, with a
        // link it gets an image path.
        if (!TextUtils.isEmpty(shareModel.img_url)) {
            if (TextUtils.isEmpty(shareInfo.mUrl)) {
                Bitmap bitmap = null;
                // Sources are tried in order: an http prefix, then a base64 string as
                // isBase64String judges it, else a local file path.
                if (shareModel.img_url.startsWith("http")) {
                    try {
                        FutureTarget<Bitmap> glideBitmap =  Glide.with(context)
                                .load(shareModel.img_url)
                                .asBitmap()
                                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        bitmap = glideBitmap.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isBase64String(shareModel.img_url)) {
                    bitmap = base64ToBitmap(shareModel.img_url);
                } else {
                    try {
                        bitmap = getBitmap(shareModel.img_url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An image that could not be loaded yields a ShareInfo with no image instead of an
                // error; the text and mini-program fields set above stay.
                if (bitmap == null) {
                    return shareInfo;
                }
                shareInfo.mImageBitmap = bitmap;
            } else {
                // A local file path is passed through unchanged, while http and base64 inputs
                // become a saved local path, or stay as the original string if loading or saving
                // fails.
                String path = shareModel.img_url;
                if (shareModel.img_url.startsWith("http")) {
                    try {
                        FutureTarget<Bitmap> glideBitmap = Glide.with(context)
                            .load(shareModel.img_url)
                            .asBitmap()
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        Bitmap bitmap = glideBitmap.get();
                        path = BitmapUtils.saveBitmap(context, bitmap, "share");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isBase64String(shareModel.img_url)) {
                    try {
                        Bitmap bitmap = base64ToBitmap(shareModel.img_url);
                        // A base64 string that does not decode to an image leaves path as the raw
                        // input string.
                        if (bitmap != null) {
                            path = BitmapUtils.saveBitmap(context, bitmap, "share");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                shareInfo.mImageUrl = path;
            }
        }
        return shareInfo;
    }

    /**
     * Returns null for a null or empty string so callers can treat it like a failed decode.
     */
    private Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        // Keeps the text after the first comma, so "data:image/png;base64,QUJD" decodes "QUJD"; a
        // string with no comma is decoded whole.
        String[] split = base64.split(",");
        base64 = split.length >= 2 ? split[1] : base64;
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for bytes that are not an image.
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }

    /**
     * Callers test this only after the http prefix check, so http URLs never reach it.
     */
    private boolean isBase64String(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return false;
        }
        // Matches any string that starts with "data" or has "base64" anywhere in it.
        return base64.startsWith("data") || base64.contains("base64");
    }

    /**
     * 根据路径获取bitmap
     */
    private static Bitmap getBitmap(String url) {
        try {
            return BitmapFactory.decodeFile(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * @Description 弹窗dialog's listener class
     */
    public class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        private IShareCallback mShareCallback;

        public MyOnItemClickListener(IShareCallback iShareCallback) {
            mShareCallback = iShareCallback;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Dismissed before the job is queued, so the menu closes without waiting for image
            // loading.
            mShareMenuDialog.dismiss();
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The tapped view's context is used both for loading images and for the share
                    // call.
                    ShareInfo shareInfo = getShareInfoFromShareModel(view.getContext(), mShareModel);
                    // position comes from the adapter built on this same list, so both follow the
                    // same order.
                    SharePluginInfo sharePluginInfo = mSharePluginInfoList.get(position);
                    mShareFrameworkService.share(sharePluginInfo.mPluginKey, shareInfo, view.getContext(), new IShareCallback() {
                        @Override
                        public void onSharePrepare() {
                            if (mShareCallback != null) {
                                mShareCallback.onSharePrepare();
                            }
                        }

                        @Override
                        public void onShareFinish() {
                            if (mShareCallback != null) {
                                mShareCallback.onShareFinish();
                            }
                        }

                        @Override
                        public void onShareSuccess() {
                            if (mShareCallback != null) {
                                mShareCallback.onShareSuccess();
                            }
                        }

                        @Override
                        public void onShareFail() {
                            if (mShareCallback != null) {
                                mShareCallback.onShareFail();
                            }
                        }
                    });
                    // startShare is logged once per tap, after the share call has returned on the
                    // worker thread.
                    if (getShareLog() != null) {
                        getShareLog().hit("Share", "startShare", null);
                    }
                }
            });
        }
    }
}
