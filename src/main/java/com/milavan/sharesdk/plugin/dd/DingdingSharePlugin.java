/*
 * Shares text, a web link or a bitmap to DingTalk through its share SDK, acting as one plugin of a
 * share framework. The share method chooses the message type from the ShareInfo fields that are
 * set. It then wraps the message in a DDMediaMessage and a SendMessageToDD.Req and sends it
 * through one IDDShareApi. That API object is created on the first share call and reused
 * afterwards. getSharePluginInfo builds the plugin's key, name and icon once and returns that same
 * object on every later call.
 */
package com.milavan.sharesdk.plugin.dd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.milavan.sharesdk.R;
import com.milavan.sharesdk.shareframework.IQueryShareEntryService;
import com.milavan.sharesdk.shareframework.data.ShareInfo;
import com.milavan.sharesdk.shareframework.plugin.IShareCallback;
import com.milavan.sharesdk.shareframework.plugin.ISharePlugin;
import com.milavan.sharesdk.shareframework.plugin.SharePluginInfo;

/**
 * 钉钉的分享类
 */
public class DingdingSharePlugin implements ISharePlugin {
    /**
     * Key that identifies this plugin to the framework.
     */
    public static final String PLUGIN_KEY = "dingding_plugin";
    private static final String NAME = "钉钉";
    /**
     * Built on the first getSharePluginInfo call and cached.
     */
    private SharePluginInfo mPluginInfo;
    /**
     * Created from the first share call's context and the app id; later calls reuse it with that
     * first context.
     */
    private IDDShareApi iddShareApi;
    private String mAppId;
    /**
     * Edge length in pixels of link thumbnails, which are scaled to an 80 by 80 square.
     */
    private static final int THUMB_SIZE = 80;

    /**
     * With a null or empty app id, share returns false before touching the SDK.
     */
    public DingdingSharePlugin(String appId) {
        this.mAppId = appId;
    }

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService service) {
        // The service argument is not read, so every caller gets the same info.
        if (this.mPluginInfo == null) {
            this.mPluginInfo = new SharePluginInfo();
            this.mPluginInfo.mPluginKey = PLUGIN_KEY;
            this.mPluginInfo.mName = NAME;
            this.mPluginInfo.mIconResource = R.drawable.dingding;
        }
        return this.mPluginInfo;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
        // Returns false with no toast and no SDK object created.
        if (shareInfo == null || TextUtils.isEmpty(mAppId)) {
            return false;
        }
        if (iddShareApi == null) {
            iddShareApi = DDShareApiFactory.createDDShareApi(context, mAppId, true);
        }

        // Any exception is printed and reported as false. True only means the request reached
        // sendReq, and shareCallback is never invoked.
        try {
            //判断是否安装了钉钉,没安装就提示
            if (!iddShareApi.isDDAppInstalled()) {
                Toast.makeText(context, "未安装钉钉", Toast.LENGTH_SHORT).show();
                return false;
            }

            // No image and no url sends plain text; no image with a url sends a link without a
            // thumbnail.
            if (TextUtils.isEmpty(shareInfo.mImageUrl) && shareInfo.mImageBitmap == null) {
                if (TextUtils.isEmpty(shareInfo.mUrl)) {//都为空,分享文字
                    shareText(shareInfo.mTitle, shareInfo.mContent);
                } else {//分享链接
                    shareHypeLink(shareInfo.mTitle, shareInfo.mContent, null, shareInfo.mUrl, THUMB_SIZE);
                }
            } else {
                // A bitmap with no url sends a picture. An image path with a url sends a link with
                // a thumbnail. An image path with neither url nor bitmap still goes to
                // shareHypeLink, with a null url.
                if (TextUtils.isEmpty(shareInfo.mUrl) && shareInfo.mImageBitmap != null) {//分享图片
                    sharePic(shareInfo.mImageBitmap);
                } else {//分享链接
                    shareHypeLink(shareInfo.mTitle, shareInfo.mContent, shareInfo.mImageUrl, shareInfo.mUrl, THUMB_SIZE);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 分享文字
     *
     * @param content 文字内容
     */
    private void shareText(String title, String content) {

        //初始化一个DDTextObject对象
        DDTextMessage textObject = new DDTextMessage();
        // Only the content is sent; the title parameter is unused here.
        textObject.mText = content;

        //构造一个DDMediaMessage对象 用于传递信息给钉钉
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = textObject;

        //构造一个Req 跟第三方交互
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //调用api接口发送数据到钉钉
        iddShareApi.sendReq(req);
    }


    /**
     * 分享链接,实际上是web页面,非原生
     *
     * @param content 描述
     * @param url     网址
     */
    private void shareHypeLink(String title, String content, String imageUrl, String url, int thumbSize) {
        //1、准备消息体生成器对象
        DDWebpageMessage webpageObject = new DDWebpageMessage();
        //2、设置网页地址
        webpageObject.mUrl = url;

        //3、创建媒体消息对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webpageObject;

        //4、设置标题、描述和缩略图
        mediaMessage.mTitle = title;
        mediaMessage.mContent = content;
        // The image url is decoded as a local file path. If decoding fails, bitmap is null and the
        // link goes out without a thumbnail.
        if(imageUrl != null) {
            //获取缩略图
            Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
            // Aspect ratio is not kept: a 400 by 200 image becomes 80 by 80.
            Bitmap bmp = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
            if (bitmap != null) {
                // Releases the full-size decode once the scaled copy exists.
                bitmap.recycle();
            }
            if (bmp != null) {
                Log.e("Share:", "图片不为null");
                mediaMessage.setThumbImage(bmp);
            }
        }


        //5、构建消息
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        //5、设置消息体
        req.mMediaMessage = mediaMessage;

        //6、发送消息到钉钉
        iddShareApi.sendReq(req);

    }

    /**
     * 分享图片
     *
     * @param bitmap 要分享的图片
     */
    private void sharePic(Bitmap bitmap) {
        // 设置图片的DDImageMessage对象
        DDImageMessage imageObject = new DDImageMessage(bitmap);
        // The caller's bitmap is recycled here, so the caller must not draw it afterwards.
        if (bitmap != null) {
            bitmap.recycle();
        }

        //设置消息对象
        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageObject;

        //构建消息
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        //分享到钉钉
        iddShareApi.sendReq(req);
    }


}
