/*
 * Shows Weex image URLs in an ImageView, picking a loader from the URL's scheme. setImage may
 * first rewrite the URL through the static transformer, then posts to the UI thread. There,
 * loadImageToView picks one path by prefix: Picasso, Glide, a drawable resource, a local file,
 * inline base64, QR or barcode generation, an RxJava DSS download, or Phenix with a size- and
 * quality-adjusted URL. mConfig is shared state: decideUrl writes it and the Phenix branch reads
 * it right after getImageRealURL returns. The view tag holds the latest Phenix ticket.
 */
package com.milavan.one.hybrid.weex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.aliweex.AliWeex;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.common.utils.Base64;
import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.wireless.sdk.scan.encode.QRCodeUtil;
import com.milavan.wireless.sdk.upload.dss.download.DssDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageAdapter implements IWXImgLoaderAdapter
{

    /**
     * Config last built by decideUrl and passed to Phenix. getImageRealURL only reaches decideUrl
     * when quality is not ORIGINAL, so otherwise the value left by an earlier call, or null, is
     * used.
     */
    private ImageStrategyConfig mConfig;
    public static final String TAG = "ImageAdapter";


    /**
     * Prefixes are matched with startsWith in loadImageToView, in the order of its branches, and
     * the first match wins.
     */
    public static final String PREFIX_FILE = "file://";
    public static final String PREFIX_BITMAP = "bitmap://";
    private static final String PREFIX_DRAWABLE = "local://";
    private static final String DSS_IMAGE_PREFIX = "dss://";
    private static final String QR_IMAGE_PREFIX = "qr://";
    private static final String VALUE_QRCODE = "qrcode";
    private static final String VALUE_BARCODE = "barcode";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_LANDSCAPE = "landscape";
    private static final String BASE_64_IMAGE_PREFIX = "data:image/";
    /**
     * split cuts here, and element 1 is taken as the base64 image data.
     */
    private static final String BASE_64_SEPARATOR = "base64,";

    private static final String PREFIX_HTTP = "//";

    /**
     * Hook for rewriting an image URL before it is loaded; a null or empty result keeps the
     * original URL.
     */
    public interface ImgPathTransformer{
        String transform(String originalUrl);
    }

    /**
     * Static, so one transformer serves every adapter instance; null means no rewriting.
     */
    static ImgPathTransformer _transformer;

    public static void setTransformer(ImgPathTransformer transformer){
        _transformer = transformer;
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         final WXImageQuality quality, final WXImageStrategy strategy)
    {
        String trasformUrl = url;
        // Any exception thrown by the transformer is logged and the untransformed URL is used.
        try{
            if(_transformer != null) {
                trasformUrl = _transformer.transform(url);
                if(TextUtils.isEmpty(trasformUrl)){
                    trasformUrl = url;
                } else {
                    CNLog.v(TAG, "trasform:" + trasformUrl);
                }
            }

        } catch (Exception e){
            CNLog.v(e);
        }

        final String finalUrl = trasformUrl;

        // ImageView changes must happen on the main thread, so the work is posted with zero delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty URL clears the current image instead of loading.
                if (TextUtils.isEmpty(finalUrl)) {
                    view.setImageBitmap(null);
                    return;
                }
                // Loads only when both layout sizes are positive; MATCH_PARENT (-1), WRAP_CONTENT
                // (-2) or 0 in either dimension means nothing is loaded.
                if(view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0){
                    loadImageToView(view, finalUrl, quality, strategy);
                }
            }
        }, 0);
    }


    private void loadImageToView(final ImageView view, final String url,
                                 final WXImageQuality quality, final WXImageStrategy strategy)
    {
        if (url.startsWith(PREFIX_HTTP)) { //add http protocol
            String httpUrl = "http:" + url;
            Picasso.with(WXEnvironment.getApplication()).load(httpUrl).into(view);
        }
        else if (url.startsWith("http://") ||  url.startsWith("https://"))
        {
            // Only URLs ending exactly in ".gif" (case-sensitive, no query string) go to Glide as
            // an animated GIF; this branch does not notify the image listener.
            if (url.endsWith(".gif"))
            {
                Glide.with(WXEnvironment.getApplication())
                        .load(url)
                        .asGif()
                        .into(view);
            }
            else
            {
                // Picasso's callback reports the outcome to the strategy's ImageListener, if there
                // is one, with an empty map; exceptions from the listener are swallowed.
                Picasso.with(WXEnvironment.getApplication()).load(url)
                        .into(view, new Callback()
                        {
                            @Override public void onSuccess()
                            {
                                try
                                {
                                    if (strategy == null)
                                    {
                                        return;
                                    }

                                    WXImageStrategy.ImageListener lis = strategy.getImageListener();
                                    if (lis == null)
                                    {
                                        return;
                                    }
                                    // true marks a successful load.
                                    lis.onImageFinish(url, view, true, new HashMap());
                                }
                                catch (Exception e)
                                {
                                }
                            }

                            @Override public void onError()
                            {
                                try
                                {
                                    if (strategy == null)
                                    {
                                        return;
                                    }
                                    WXImageStrategy.ImageListener lis = strategy.getImageListener();
                                    if (lis == null)
                                    {
                                        return;
                                    }
                                    // false marks a failed load.
                                    lis.onImageFinish(url, view, false, new HashMap());
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        });
            }
        }
        else if (url.startsWith(PREFIX_DRAWABLE))
        {
            String drawablePath = url.replace(PREFIX_DRAWABLE, "");
            int dotIndex = drawablePath.lastIndexOf(".");
            String drawableName = dotIndex >= 0 ? drawablePath.substring(0, dotIndex) : drawablePath;
            int resId = getDrawableId(drawableName);
            // 0 means no such drawable, and the view is left unchanged.
            if (resId != 0)
            {
                Picasso.with(WXEnvironment.getApplication()).load(resId).into(view);
            }
        }
        else if (url.startsWith(PREFIX_FILE))
        {
            String filePath = url.replace(PREFIX_FILE, "");
            File f = new File(filePath);
            Picasso.with(WXEnvironment.getApplication()).load(f).into(view);
        }
        else if (url.startsWith(PREFIX_BITMAP))
        {
            // The text after the first "base64," is decoded. A URL without that separator leaves
            // only one element and is ignored.
            String[] strs = url.split(BASE_64_SEPARATOR);
            if (strs.length < 2)
            {
                return;
            }
            String base64 = strs[1];
            Bitmap bitmap = Base64.stringtoBitmap(base64);
            view.setImageBitmap(bitmap);
        }
        else if (url.startsWith(DSS_IMAGE_PREFIX))
        {
            // Loaded asynchronously from the memory cache or the network.
            setDssImage(url, view, quality, strategy);
        }
        else if (url.startsWith(QR_IMAGE_PREFIX))
        {
            // Generated locally from the query parameters.
            setQRImage(url, view, quality, strategy);
        }
        else if (url.startsWith(BASE_64_IMAGE_PREFIX) && url.indexOf(BASE_64_SEPARATOR) > 0)
        {
            String[] strs = url.split(BASE_64_SEPARATOR);
            String base64 = strs[1];
            Bitmap bitmap = Base64.stringtoBitmap(base64);
            view.setImageBitmap(bitmap);
        }
        else
        {
            // Any other URL goes to Phenix.
            PhenixTicket t = null;

            // Can rewrite the URL for the view's size and quality, and updates mConfig as it does
            // so.
            String request_url = getImageRealURL(view, url, quality, strategy);

            // The view tag holds the Phenix ticket of the last load so that it can be cancelled on
            // reuse. After the cancel branch, t holds the new ticket.
            if (view.getTag() == null)
            {
                // Only a view with no earlier ticket gets the white error drawable.
                t = Phenix.instance().with(view.getContext())
                        .load(request_url)
                        .setImageStrategyInfo(mConfig)
                        .error(new ColorDrawable(0xffffffff))
                        .into(view);
            }
            else if (view.getTag() instanceof PhenixTicket)
            {
                ((PhenixTicket) view.getTag()).cancel();
                // Cancelling the previous ticket first stops an older, slower request from
                // overwriting this image.
                t = Phenix.instance().with(view.getContext())
                        .load(request_url)
                        .setImageStrategyInfo(mConfig)
                        .into(view);
            }

            // If the tag held some other object, neither branch ran, so the tag is cleared and no
            // load starts.
            view.setTag(t);
        }
    }

    /**
     * Looks up a drawable in the application's own package by name. It returns 0 when
     * getIdentifier finds nothing or when an exception is caught.
     */
    public int getDrawableId(String imageName)
    {
        int resId = 0;
        Context ctx = WXEnvironment.getApplication();
        try
        {
            Resources resources = ctx.getResources();
            resId = resources.getIdentifier(imageName, "drawable", ctx.getPackageName());

        }
        catch (Exception e)
        {
            Log.e(TAG, "drawable  not　found: name:+" + imageName + "！");
            return resId;
        }
        return resId;
    }

    /**
     * Reads the content, width, height and landscape query parameters. width defaults to 500 and
     * height to 200 (barcode only), and an unparsable number such as "width=abc" keeps its
     * default. Generator exceptions leave the bitmap null, so the view keeps its old image.
     */
    private void setQRImage(final String url, final ImageView view, WXImageQuality quality,
                            WXImageStrategy strategy)
    {
        final Uri uri = Uri.parse(url);
        Bitmap bitmap = null;
        if (url.contains(VALUE_QRCODE))
        {
            String content = uri.getQueryParameter(KEY_CONTENT);
            if (content == null)
            {
                content = "error--qrcode";
            }
            String width = uri.getQueryParameter(KEY_WIDTH);
            int w = 500;
            if (width != null)
            {
                try
                {
                    w = Integer.parseInt(width);
                }
                catch (Exception e)
                {
                }
            }
            try
            {
                bitmap = QRCodeUtil.createQRCode(content, w);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            String content = uri.getQueryParameter(KEY_CONTENT);
            if (content == null)
            {
                content = "error--qrcode";
            }
            String width = uri.getQueryParameter(KEY_WIDTH);
            int w = 500;
            if (width != null)
            {
                try
                {
                    w = Integer.parseInt(width);
                }
                catch (Exception e)
                {
                }
            }
            String height = uri.getQueryParameter(KEY_HEIGHT);
            int h = 200;
            if (height != null)
            {
                try
                {
                    h = Integer.parseInt(height);
                }
                catch (Exception e)
                {
                }
            }
            // Absent or unrecognised values give false.
            boolean landscape = uri.getBooleanQueryParameter(KEY_LANDSCAPE, false);
            try
            {
                bitmap = QRCodeUtil.createBarcode(AliWeex.getInstance().getApplication(), content, w, h,
                                                  landscape, true);
            }
            catch (Exception e)
            {
            }
        }
        if (bitmap == null)
        {
            return;
        }

        BitmapDrawable drawable =
                new BitmapDrawable(view.getContext().getResources(), bitmap);
        view.setImageDrawable(drawable);
    }

    private void setDssImage(final String url, final ImageView imageView, WXImageQuality quality,
                             WXImageStrategy strategy)
    {
        final String objectName = url.substring(DSS_IMAGE_PREFIX.length());
        if (!TextUtils.isEmpty(objectName))
        {
            // Checks the image loader's memory cache first and downloads only on a miss. A
            // downloaded bitmap is cached under the object name, so later loads of the same name
            // skip the network.
            final Observable<Bitmap> loadNativeCache = Observable.create(
                    new Observable.OnSubscribe<Bitmap>()
                    {
                        @Override public void call(Subscriber<? super Bitmap> subscriber)
                        {
                            Bitmap bitmap = loadDssImageFromMemoryCache(objectName);
                            if (bitmap != null)
                            {
                                subscriber.onNext(bitmap);
                                subscriber.onCompleted();
                            }
                            else
                            {
                                bitmap = loadDssImageFromNetwork(objectName);
                                if (bitmap != null)
                                {
                                    ImageLoader.getInstance()
                                            .getMemoryCache()
                                            .put(objectName, bitmap);
                                    subscriber.onNext(bitmap);
                                    subscriber.onCompleted();
                                }
                                else
                                {
                                    // The download gave no bitmap; the subscriber ignores errors,
                                    // so the view keeps whatever it showed before.
                                    subscriber.onError(null);
                                }
                            }
                        }
                    });

            // The cache lookup and download run on the IO scheduler, and the result is delivered
            // on the main thread where the view can be changed.
            loadNativeCache.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Bitmap>()
                    {
                        @Override public void onNext(Bitmap bitmap)
                        {
                            // The view may be gone by the time the download finishes, so it is
                            // checked before use.
                            if (imageView != null && imageView.getContext() != null)
                            {
                                BitmapDrawable drawable = new BitmapDrawable(imageView.getContext().getResources(), bitmap);
                                imageView.setImageDrawable(drawable);
                            }
                        }

                        @Override public void onCompleted() {}

                        @Override public void onError(Throwable e) {}
                    });
        }
    }

    private Bitmap loadDssImageFromMemoryCache(String objectName)
    {
        Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(objectName);
        return bitmap;
    }

    /**
     * Decodes the file stored under the object name in the image loader's disk cache. It returns
     * null if there is no regular file or decoding fails, and the stream is always closed.
     */
    private Bitmap loadDssImageFromDiskCache(String objectName)
    {
        Bitmap bitmap = null;
        File file = ImageLoader.getInstance().getDiskCache().get(objectName);
        if (file != null && file.exists() && file.isFile())
        {
            FileInputStream fis = null;
            try
            {
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * An IOException is printed and null is returned, which makes setDssImage's Observable emit
     * onError.
     */
    private Bitmap loadDssImageFromNetwork(String objectName)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = DssDownloader.doDownload(objectName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns the URL unchanged for a null view, an empty URL or ORIGINAL quality; any other
     * quality goes through decideUrl.
     */
    public String getImageRealURL(ImageView imageView, String url, WXImageQuality quality,
                                  WXImageStrategy wxImageStrategy)
    {
        if (imageView == null || TextUtils.isEmpty(url))
        {
            return url;
        }
        // check whether original size
        if (quality != WXImageQuality.ORIGINAL)
        {

            return decideUrl(imageView, url, wxImageStrategy.isSharpen, quality);

        }

        return url;
    }

    /*
        获取优化后的 URL
     */

    public String decideUrl(ImageView imageView, final String imageUrl, boolean isSharpen,
                            WXImageQuality quality)
    {
        // Builds the quality config and stores it in mConfig for the Phenix load that follows. The
        // size comes from the layout params when they exist, so it can be -1 or -2, and from the
        // measured size otherwise.
        mConfig = getConfig(isSharpen, quality);
        if (mConfig == null)
        {
            return imageUrl;
        }
        int height, width;
        if (imageView.getLayoutParams() != null)
        {
            height = imageView.getLayoutParams().height;
            width = imageView.getLayoutParams().width;
        }
        else
        {
            height = imageView.getHeight();
            width = imageView.getWidth();
        }

        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(new StringBuilder().append("[TBWXImgLoaderAdapter] decideUrl---->")
                    .append("url:").append(imageUrl)
                    .append("  width:").append(width)
                    .append("  height:").append(height)
                    .substring(0));
        }
        return ImageStrategyDecider.decideUrl(imageUrl, width, height, mConfig);
    }

    /*
        质量适配
     */

    private ImageStrategyConfig getConfig(boolean sharpen, WXImageQuality quality)
    {
        ImageStrategyConfig config;
        // Maps quality: null or NORMAL gives q75, LOW q50, HIGH q90 and ORIGINAL non.
        TaobaoImageUrlStrategy.ImageQuality imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        if (quality == null || quality == WXImageQuality.NORMAL)
        {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q75;
        }
        else if (quality == WXImageQuality.LOW)
        {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q50;

        }
        else if (quality == WXImageQuality.HIGH)
        {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.q90;

        }
        else if (quality == WXImageQuality.ORIGINAL)
        {
            imageQuality = TaobaoImageUrlStrategy.ImageQuality.non;

        }
        // The config name depends on the sharpen flag.
        config = ImageStrategyConfig.newBuilderWithName(sharpen ? "weappsharpen" : "weapp", 70)
                .setFinalImageQuality(imageQuality)
                .build();
        return config;
    }

    /**
     * Glide target that puts the loaded bitmap into the stored view and does nothing when loading
     * fails.
     */
    private class WeeXImageTarget extends SimpleTarget<Bitmap>
    {
        private WXImageStrategy mWXImageStrategy;
        private ImageView mImageView;
        private String mUrl;

        WeeXImageTarget(WXImageStrategy imageStrategy, String url, ImageView imageView)
        {
            mWXImageStrategy = imageStrategy;
            mUrl = url;
            mImageView = imageView;
        }

        @Override public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
        {
            mImageView.setImageBitmap(resource);
        }

        @Override public void onLoadFailed(Exception e, Drawable errorDrawable)
        {
        }
    }
}
