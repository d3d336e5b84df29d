/*
 * Singleton image helper with three jobs: it decodes local images into down-sampled bitmaps,
 * re-encodes bitmaps as JPEG to meet a size budget, and saves them under an app folder on external
 * storage. It also appends resize and quality processing parameters to object-storage image URLs.
 * The URL quality depends on mNetworkType, which is read once in initialize. If initialize was
 * never called, the field stays null and every URL gets the default q_80. The decode helpers keep
 * no state between calls and may be used without initialize.
 */
package com.milavan.wireless.im.support.strategy;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.im.data.NetworkType;
import com.milavan.wireless.im.util.NetworkUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片处理集合，用户处理阿里云图片参数拼接与，本地上传图片预处理等
 */

public class ImageStrategy {

    public static final String TAG = ImageStrategy.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call and shared by every later caller.
     */
    private static ImageStrategy instance;

    /**
     * Ends with a separator, so saveBitmap can append a bare file name to it.
     */
    private static String DEFAULT_FILE_PATH = Environment.getExternalStorageDirectory() + File.separator + "milavan" + File.separator + "images" + File.separator;

    /**
     * Sentinel telling computeInitialSampleSize to ignore the pixel-count limit or the side-length
     * limit.
     */
    private static final int UNCONSTRAINED = -1;
    private static final int MAX_IMAGE_SIZE = 2048;

    /**
     * processOssUrl joins these three fragments into a query such as
     * "?x-oss-process=image/resize,w_200/quality,q_80".
     */
    private static final String OSS_PROCESS_IMAGE = "x-oss-process=image";
    private static final String RESIZE = "/resize";
    private static final String QUALITY = "/quality";

    private static final String OSS_RESOURCE = "oss-images.example";

    /**
     * Snapshot from the last initialize call; later network changes do not affect URL quality
     * until initialize runs again.
     */
    private NetworkType mNetworkType;
    private Context mContext;

    private ImageStrategy() {

    }

    public static ImageStrategy getInstance() {
        if (null == instance) {
            instance = new ImageStrategy();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.mContext = context;
        // 初始化网络状态
        detectNetwork(mContext);
    }


    // -----------------------------------<ImageLoad>-------------------------------------

    /**
     * 压缩本地图片为Bitmap
     *
     * @param sourcePath      待压缩图片路径
     * @param destinationWith 目标图片宽度
     * @param destinationH    目标图片高度
     * @param destinationK    目标图片大小，单位KB
     */
    public Bitmap compressImage(String sourcePath, float destinationWith, float destinationH, int destinationK) {
        //默认压缩的宽高
        float boundaryWithSize = 480;
        float boundaryHeightSize = 800;

        // Both targets must be positive to replace the 480x800 defaults. If one is zero or
        // negative, both defaults are kept.
        if (destinationWith > 0 && destinationH > 0) {
            boundaryWithSize = destinationWith;
            boundaryHeightSize = destinationH;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读取原始图片大小而不读取内容
        Bitmap bitmap = null;
        try {
            // In bounds-only mode the decoder returns no pixels and only fills outWidth and
            // outHeight, which the sampling step reads.
            bitmap = BitmapFactory.decodeFile(sourcePath, options);
        } catch (Exception e) {
            Log.e(TAG, "Failed to decodeFile " + sourcePath);
            e.printStackTrace();
            return null;
        }
        // Must be reset, otherwise the second decode would again return only bounds.
        options.inJustDecodeBounds = false;
        int originalWith = options.outWidth;
        int originalHeight = options.outHeight;
        int inSampleSize = 1;

        // Sample size is the truncated ratio on the longer side, e.g. 4000 wide / 480 = 8. A
        // square image is scaled by its width.
        if (originalWith >= originalHeight && originalWith > boundaryWithSize) {//如果宽度大的话根据宽度固定大小缩放
            inSampleSize = (int) (options.outWidth / boundaryWithSize);
        } else if (originalWith < originalHeight && originalHeight > boundaryHeightSize) {//如果高度高的话根据高度固定大小缩放
            inSampleSize = (int) (options.outHeight / boundaryHeightSize);
        }

        // BitmapFactory rounds a sample size down to a power of two, so a computed 8 decodes at
        // 1/8 while 6 decodes at 1/4.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

        try {
            bitmap = BitmapFactory.decodeFile(sourcePath, options);
            // The KB budget applies only when positive. If the decode returns null, the nested
            // call throws, the catch logs it and null is returned.
            if (destinationK > 0) {
                // 压缩到指定大小
                bitmap = compressImage(bitmap, destinationK);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to decodeFile " + sourcePath);
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 压缩图片到指定大小Bitmap
     *
     * @param bitmap            待压缩Bitmap
     * @param destinationTarget 目标图片大小单位，KB
     */
    public Bitmap compressImage(Bitmap bitmap, int destinationTarget) {
        // Quality steps 100, 90, …, 0, so there are at most eleven encodes into the same buffer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量压缩方法，把压缩后的数据存放到baos中
        // Size is whole KB by integer division, so 1.9 KB counts as 1. If the budget cannot be
        // met, it stops at quality 0.
        while (baos.toByteArray().length / 1024 > destinationTarget && options > 0) {  //循环判断如果压缩后图片是否大于目标大小,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        // The result is decoded from the final JPEG bytes, so it is a new bitmap; the input bitmap
        // is not recycled here. The KB budget limits the encoded size, not the memory of the
        // returned bitmap.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        return newBitmap;
    }

    /**
     * 根据URI得到图片宽高;
     */
    public BitmapFactory.Options readBounds(Context context, Uri uri) {
        // Only outWidth and outHeight are filled. If the URI cannot be opened, the options are
        // returned undecoded.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, bounds);
        } catch (FileNotFoundException ignored) {
        }

        return bounds;
    }

    /**
     * 根据URI得到图片路径;
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks the provider for the file-path column of the first row. When the cursor is null or
        // empty, the method falls back to the URI's own path component.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(proj[0]);
            String res = cursor.getString(column_index);
            cursor.close();
            return res;
        }

        if (null != cursor) {
            cursor.close();
        }

        return contentUri.getPath();
    }

    /**
     * 本地要发送的图片需要压缩到的宽度，高度
     *
     * @param srcPath
     * @param outwidth  ,压缩到的图片宽度
     * @param outHeight ，压缩到的图片高度
     * @return
     */
    public Bitmap compressBitmap(String srcPath, int outwidth, int outHeight) {
        // Returns null without decoding when the path is empty or the file is missing.
        if (TextUtils.isEmpty(srcPath)) {
            return null;
        }

        File file = new File(srcPath);
        if (!file.exists()) {
            return null;
        }

        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            // The same descriptor serves the bounds decode and every sampled decode below.
            FileDescriptor fd = fs.getFD();

            BitmapFactory.Options opt = new BitmapFactory.Options();
            //和inJustDecodeBounds配合使用，如果为true则只解码图片边界不解码图片，这种方式速度快，推荐
            // 为false则解码时分配空间，否则很容易溢出
            opt.inSampleSize = 1;
            //是否只解码图片角标，很多属性将丢失
            opt.inJustDecodeBounds = true;
            //如果需要缩小master_head大小为原来的1/4，那么sampleSize 的值应该设置为2，而不是4；
            try {
                BitmapFactory.decodeFileDescriptor(fd, null, opt);
            } catch (Exception e) {
                e.printStackTrace();
                closeStream(fs);
                return null;
            } catch (Throwable e) {
                e.printStackTrace();
                closeStream(fs);
                return null;
            }
            // 解码失败
            if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
                closeStream(fs);
                return null;
            }

            //目标的size
            int targetSize = outwidth * outHeight;
            //根据目标，宽度，窗口范围来判断一张图片应该从多大尺寸开始压缩
            int temp = computeSampleSize(opt, Math.min(outwidth, outHeight), targetSize);
            // Caps the retries. For temp 8 the loop tries 8, 16 and 32. If temp is already above
            // 40, only temp itself is tried.
            int maxSample = Math.max(temp, 40);
            opt.inJustDecodeBounds = false;
            opt.inDither = false;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // Each failure, including an OutOfMemoryError caught as Throwable, moves on to the
            // next doubled sample size. The first non-null bitmap wins.
            for (int i = temp; i <= maxSample; i = i * 2) {
                try {
                    opt.inSampleSize = i;
                    Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd, null, opt);
                    if (null != bmp) {
                        closeStream(fs);
                        return bmp;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when every attempt returned null or an exception escaped the setup. The stream
        // is closed before the null return.
        closeStream(fs);
        return null;
    }

    /**
     * 保存bitmap到文件，并返回bitmap信息;
     */
    public String saveBitmap(Bitmap bitmap) {
        try {
            // A failure to create the directory is only printed. The later createNewFile then
            // throws and the IOException branch returns null.
            File fileTemp = new File(DEFAULT_FILE_PATH);
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file name is the current time in milliseconds.
        String file = DEFAULT_FILE_PATH + System.currentTimeMillis() + ".jpg"; //保存路径
        File saveFile = new File(file);
        try {
            saveFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //保存
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
            // On any write failure the partly written file is removed and null is returned. On
            // success the absolute path is returned.
            saveFile.delete();
            return null;
        }

        return saveFile.getAbsolutePath();
    }

    /**
     * 根据要缩放的目标与，获得目标与相比于图片宽高的size
     */
    private int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // initialSize is the smallest whole divisor that brings w*h/s² under maxNumOfPixels.
        // lowerBound is the largest divisor that keeps both sides at least minSideLength.
        int initialSize;
        int w = options.outWidth;
        int h = options.outHeight;

        if (maxNumOfPixels == UNCONSTRAINED) {
            initialSize = 1;
        } else {
            initialSize = (int) Math.ceil(Math.sqrt((double) w * (double) h / (double) maxNumOfPixels));
        }

        int lowerBound = minSideLength == UNCONSTRAINED ? 128 : (int) Math.min(
                Math.floor((double) w / (double) minSideLength), Math.floor((double) h / (double) minSideLength));

        // With a side limit, the result is the larger of the two values. Without one, it is
        // initialSize, and it is 1 when neither limit applies.
        if (lowerBound < initialSize) {
            return initialSize;
        } else return (maxNumOfPixels == UNCONSTRAINED && minSideLength == UNCONSTRAINED) ? 1 : ((minSideLength == -1)
                ? initialSize : lowerBound);
    }

    /**
     * 设置SamplerSize来缩小图片
     *
     * @param options
     * @param minSideLength
     * @param maxNumOfPixels
     * @return
     */
    private int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;

        // Values up to 8 round up to a power of two (3→4, 6→8). Larger values round up to a
        // multiple of 8 (9→16, 17→24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }


    // close stream
    private void closeStream(InputStream iStream) {
        // Null-tolerant, and an IOException on close is printed rather than passed up.
        try {
            if (null != iStream) {
                iStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void closeStream(OutputStream oStream) {
        try {
            if (null != oStream) {
                oStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // -----------------------------------<Network>-------------------------------------
    private void detectNetwork(Context context) {
        // The only place mNetworkType is written.
        mNetworkType = NetworkUtil.getNetWorkStatus(context);
        Log.i(TAG, "Network type is " + mNetworkType);
    }


    // -----------------------------------<OSS>-------------------------------------
    /**
     * 判断是否是云存储资源，目前仅支持阿里云判断
     *
     * @param url
     * @return
     */
    public boolean isOssResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Only http(s) URLs count, and the OSS_RESOURCE text may appear anywhere in them.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            return false;
        }

        return url.contains(OSS_RESOURCE);
    }

    /**
     * 对图片进行优化，仅支持阿里云资源扩展，使用时请务必判断是否支持
     *
     * @param rawUrl 图片资源url
     * @param maxW   最大宽度
     * @param maxH   最大高度
     * @return
     */
    public String processOssUrl(String rawUrl, int maxW, int maxH) {
        if (TextUtils.isEmpty(rawUrl)) {
            return null;
        }

        // The URL comes back unchanged if it already carries any query or processing parameter, or
        // if either bound is not positive, so parameters are never appended twice.
        if (rawUrl.contains("?") || rawUrl.contains(OSS_PROCESS_IMAGE) || maxW <= 0 || maxH <= 0) {
            return rawUrl;
        }

        // Example: maxW 200 and maxH 300 on WiFi give rawUrl +
        // "?x-oss-process=image/resize,m_lfit,h_300,w_200/quality,q_90".
        StringBuilder builder = new StringBuilder(rawUrl);
        //?x-oss-process=image
        builder.append("?");
        builder.append(OSS_PROCESS_IMAGE);

        // 当前已限制最大宽度
        // resize image/resize,m_lfit,h_99,w_99
        builder.append(RESIZE);
        builder.append(",m_lfit,");
        builder.append("h_" + maxH);
        builder.append(",w_" + maxW);

        // Quality is 90 on WiFi, 80 on 4G, 70 on 3G and 60 on 2G. Any other type, including null,
        // gets 80.
        if (mNetworkType == NetworkType.NETWORK_WIFI) {
            // WIFI
            builder.append(QUALITY);
            builder.append(",q_90");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_4_G) {
            // 4G
            builder.append(QUALITY);
            builder.append(",q_80");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_3_G) {
            // 3G
            builder.append(QUALITY);
            builder.append(",q_70");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_2_G) {
            // 2G
            builder.append(QUALITY);
            builder.append(",q_60");
        } else {
            // 默认
            builder.append(QUALITY);
            builder.append(",q_80");
        }

        Log.i(TAG, builder.toString());

        return builder.toString();
    }

    /**
     * 对图片进行优化，仅支持阿里云资源扩展，使用时请务必判断是否支持
     *
     * @param rawUrl 图片资源url
     * @param maxW   最大宽度,仅限制宽度
     * @return
     */
    public String processOssUrl(String rawUrl, int maxW) {
        if (TextUtils.isEmpty(rawUrl)) {
            return null;
        }

        // Same guards as the two-bound overload, except that only the width must be positive.
        if (rawUrl.contains("?") || rawUrl.contains(OSS_PROCESS_IMAGE)) {
            return rawUrl;
        }

        if (maxW <= 0) {
            return rawUrl;
        }

        // Example on 4G with maxW 200: rawUrl + "?x-oss-process=image/resize,w_200/quality,q_80".
        StringBuilder builder = new StringBuilder(rawUrl);
        //?x-oss-process=image
        builder.append("?");
        builder.append(OSS_PROCESS_IMAGE);

        // 当前已限制最大宽度
        // resize image/resize,w_99
        builder.append(RESIZE);
        builder.append(",");
        builder.append("w_" + maxW);

        if (mNetworkType == NetworkType.NETWORK_WIFI) {
            // WIFI
            builder.append(QUALITY);
            builder.append(",q_90");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_4_G) {
            // 4G
            builder.append(QUALITY);
            builder.append(",q_80");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_3_G) {
            // 3G
            builder.append(QUALITY);
            builder.append(",q_70");
        } else if (mNetworkType == NetworkType.NETWORK_CLASS_2_G) {
            // 2G
            builder.append(QUALITY);
            builder.append(",q_60");
        } else {
            // 默认
            builder.append(QUALITY);
            builder.append(",q_80");
        }

        Log.i(TAG, builder.toString());

        return builder.toString();
    }

    /**
     * The folder saveBitmap writes into, with a trailing separator.
     */
    public String getImageStoragePath() {
        return DEFAULT_FILE_PATH;
    }
}
