/*
 * Builds and caches user avatars: text avatars are drawn as 128x128 bitmaps with a palette colour
 * chosen from the leading characters, then saved as PNG files and uploaded. The uploads run on a
 * Coordinator background task. A SharedPreferences flag keyed by user id records each finished
 * upload so that generateAvatar skips users already done. Other public helpers build avatar URLs
 * from the conversation type, crop bitmaps to circles and tile up to four bitmaps into one group
 * image. initialize must run before any upload, because saveImage builds its File from mCachePath.
 */
package com.milavan.wireless.im.support.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.concurrent.Coordinator;
import com.milavan.wireless.concurrent.TaggedRunnable;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.module.upload.IFileUploadListener;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.module.upload.UploadFileInfo;
import com.milavan.wireless.im.module.upload.UploadResult;
import com.milavan.wireless.im.support.L;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A avatar policy to draw a fixed-size bitmap.
 * <p>
 * The background color is picked from a fixed palette by the hash of the text.
 * The foreground color is always white.
 * The location of string is always center.
 * The background image size is <tt>128 * 128</tt> pixels.
 * The foreground string is from beginning of "name" with length "count".
 */
public class AvatarStrategy {
    private static final String TAG = AvatarStrategy.class.getSimpleName();

    public static final int DEFAULT_BG_WIDTH = 128;

    public static final int DEFAULT_BG_HEIGHT = 128;

    public static final int DEFAULT_RADIUS = 64;

    /**
     * Name of the avatar cache directory.
     */
    private static final String AVATAR_CACHE_PATH = "avatar";

    /**
     * Width of the gap between tiles of a combined avatar image.
     */
    public static final int MARGIN_WHITE_WIDTH = 4;

    /**
     * Height of the gap between tiles of a combined avatar image.
     */
    public static final int MARGIN_WHITE_HEIGHT = 4;

    /**
     * Avatar background colors.
     */
    private static final String[] AVATAR_BG_LIST = {"#71C671", "#6CA6CD", "#BDB76B", "#5D478B", "#4F94CD", "#473C8B", "#3CB371", "#7B68EE"};

    /**
     * Avatar display names.
     */
    private static final String[] DEFAULT_NAME_LIST = {"唐僧", "悟空", "八戒", "沙僧"};

    /**
     * Lazily created by the synchronized getInstance, so two threads calling it at once still get
     * one shared instance.
     */
    private static AvatarStrategy instance = null;

    private String mCachePath;

    /**
     * These field initialisers run once, when the singleton is first constructed, so
     * IMServiceEngine must already have its log, context and upload module ready by then.
     */
    private L log = IMServiceEngine.getInstance().getLog();

    private Context context = IMServiceEngine.getInstance().getGlobalContext();

    public static final String MILAVAN_IM_AVATAR_CONFIG = "milavan_im_avatar_config";

    /**
     * Holds one boolean per user id, set to true only after an upload returns a non-empty URL.
     */
    private SharedPreferences mSharedPref = context.getSharedPreferences(MILAVAN_IM_AVATAR_CONFIG, Context.MODE_PRIVATE);

    private IFileUploadModule mFileUploadModule = IMServiceEngine.getInstance().getFileUploadModule();

    private AvatarStrategy() {}

    public synchronized static AvatarStrategy getInstance() {
        if (instance == null) {
            instance = new AvatarStrategy();
        }
        return instance;
    }

    /**
     * The config map is not read; the only work done here is choosing the cache directory.
     */
    public void initialize(Map<String, Object> config) {
        initCachePath();
    }

    /**
     * cache image path: /milavan/avatar
     */
    private void initCachePath() {
        // Uses external storage when the storage module reports it writable, otherwise an
        // app-private folder under getFilesDir named after the package.
        if (IMServiceEngine.getInstance().getFileStorageModule().isSDStorageWritable()) {
            mCachePath = Environment.getExternalStorageDirectory() + File.separator + "milavan" + File.separator + AVATAR_CACHE_PATH;
        } else {
            mCachePath = IMServiceEngine.getInstance().getGlobalContext().getFilesDir().getAbsolutePath() + File.separator
                + IMServiceEngine.getInstance().getGlobalContext().getPackageName() + File.separator + AVATAR_CACHE_PATH;
        }
    }

    /**
     * 兼容老的头像
     */
    public static String adaptAvatar(ConversationType conversationType, Message msg) {
        // Returns null for a missing author or a null or non-positive user id, and also for any
        // conversation type not matched below.
        Contact contact = msg.getAuthor();
        if (contact == null || contact.getUserId() == null || contact.getUserId() <= 0) {
            return null;
        }

        String avatarUrl = null;

        // In P2P chats the URL depends on two things: whether the app is the consumer build and
        // whether the current user sent the message. The sender's side uses the current user id or
        // the receiver id, and the other side uses a fixed URL or the author id.
        if (ConversationType.P2P.equals(conversationType)) {
            if (isConsumer()) {
                avatarUrl = msg.isMsgSender() ? "https://avatar.example/avatar/getAvatar.do?userId=" + IMServiceEngine
                    .getInstance().currentUserId() : "https://friend.example/nbfriend/postman";

            } else {
                avatarUrl = msg.isMsgSender() ?
                    "https://friend.example/nbfriend/im_avatar_" + contact.getUserId() :
                    "https://avatar.example/avatar/getAvatar.do?userId=" + msg.getReceiverUserId();
            }
        } else if (ConversationType.WorkNotify.equals(conversationType) || ConversationType.PublicAccount.equals
            (conversationType)) {
            avatarUrl = "https://friend.example/nbfriend/im_avatar_" + contact.getUserId();
        } else if (ConversationType.Group.equals(conversationType)) {
            avatarUrl = "https://friend.example/nbfriend/im_avatar_" +
                contact.getUserId();
        }

        return avatarUrl;
    }

    public static String groupAvatar(String groupId){
        return "https://friend.example/nbfriend/im_avatar_" + groupId;
    }

    public static boolean isConsumer() {
        // Consumer mode means the app code is non-empty and contains a fixed marker substring.
        return !TextUtils.isEmpty(IMServiceEngine.getInstance().getAppCode()) && IMServiceEngine.getInstance().getAppCode
            ().contains("guoguo");
    }

    private boolean isAvatarStored(String userId) {
        // Defaults to false, so a user with no entry is treated as not yet uploaded.
        return mSharedPref.getBoolean(userId, false);
    }

    public void generateAvatar(Contact contact) {
        if (contact == null) {
            log.w(TAG, "Invalid contact for avatar.");
            return;
        }

        // A contact with no name gets one picked at random from DEFAULT_NAME_LIST, so its avatar
        // text can differ from one call to the next.
        String name = !TextUtils.isEmpty(contact.getName()) ? contact.getName() : randomDisplayName();
        // A null user id becomes the empty string, so every contact without an id shares one
        // stored flag and one cache file name.
        String userId = contact.getUserId() != null ? contact.getUserId().toString() : "";
        if (isAvatarStored(userId)) {
            log.i(TAG, "Avatar has been stored, skipping...");
            return;
        }
        // The listener mostly logs; only onFinish changes state, marking the user as stored so
        // that later calls return early.
        drawAndUploadImage(name, userId, new IFileUploadListener() {
            @Override
            public void onError(String message, Throwable e) {
                log.e(TAG, e.getMessage());
            }

            @Override
            public void onStart(UploadFileInfo fileInfo) {
                log.i(TAG, "starting to upload avatar.");
            }

            @Override
            public void onPaused(UploadFileInfo fileInfo) {
                log.i(TAG, "Avatar upload is paused.");
            }

            @Override
            public void onResume(UploadFileInfo fileInfo) {
                log.i(TAG, "Avatar upload is resumed.");
            }

            @Override
            public void onCancel(UploadFileInfo fileInfo) {
                log.i(TAG, "Avatar upload is cancelled.");
            }

            @Override
            public void onProgress(int progress) {
                log.i(TAG, "Avatar upload is on progress.");
            }

            @Override
            public void onFinish(UploadFileInfo fileInfo, UploadResult uploadResult) {
                log.i(TAG, "Avatar upload is finished.");
                // An empty URL leaves the flag unset, so the next generateAvatar call for this
                // user draws and uploads again.
                if (TextUtils.isEmpty(uploadResult.getUrl())) {
                    log.i(TAG, "Empty avatar url.");
                    return;
                }
                // 记录已上传
                mSharedPref.edit().putBoolean(userId, true).apply();
            }
        });
    }

    /**
     * 画图，上传服务器
     */
    private void drawAndUploadImage(String text, String userId, final IFileUploadListener listener) {
        // Draws at most the first two characters of the name, synchronously on the caller's
        // thread; only the save and upload are deferred.
        final Bitmap output = drawImage(text, 2);
        if (output == null) {
            // A null bitmap means the text was empty or only whitespace, and the listener hears
            // about it before any task is posted.
            listener.onError("Draw image failed.", new Throwable("Draw image failed."));
            return;
        }
        Coordinator.getInstance().postTask(new TaggedRunnable("uploadImage") {
            @Override
            public void run() {
                // The file write happens inside the posted task, so disk I/O stays off the
                // caller's thread.
                String path = saveImage(userId, output);
                if (TextUtils.isEmpty(path)) {
                    listener.onError("Cache image failed.", new Throwable("Cache image failed."));
                    return;
                }
                UploadFileInfo fileInfo = new UploadFileInfo();
                fileInfo.setFilePath(path);
                // Progress, completion and errors of the upload all go to the same listener that
                // was passed in.
                mFileUploadModule.upload(fileInfo, listener);
            }
        });
    }

    public Bitmap drawImage(String text, int count) {
        // Rejects null, empty and whitespace-only text and any count below 1, returning null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || count < 1) {
            return null;
        }

        // Keeps at most count characters, for example "Alice" with count 2 becomes "Al", and "A"
        // stays "A".
        text = text.substring(0, Math.min(count, text.length()));

        int hashCode = text.hashCode();
        // The palette index comes from the truncated text's hash modulo 8, so the same leading
        // characters always map to the same colour.
        String bgColor = AVATAR_BG_LIST[hashCode % AVATAR_BG_LIST.length];

        // 创建一个位图
        Bitmap output = Bitmap.createBitmap(DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT, Bitmap.Config.ARGB_8888);

        // 创建一个Canvas
        Canvas canvas = new Canvas(output);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG));

        // 创建背景色
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor(bgColor));
        canvas.drawRect(0, 0, DEFAULT_BG_WIDTH, DEFAULT_BG_HEIGHT, bgPaint);

        // 128 / 4 gives a 32-pixel text size.
        int foreTextSize = DEFAULT_BG_WIDTH/4;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(foreTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        // FontMetrics top is negative and bottom positive, so subtracting their half-sum from the
        // centre moves the baseline down until the glyph box is vertically centred around y = 64.
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // 中心位置
        float centerY = DEFAULT_BG_HEIGHT / 2;
        // 计算文本baseline Y轴坐标
        float textBaseY = centerY - (fm.top / 2.0f) - (fm.bottom / 2.0f);

        // 绘制文本
        canvas.drawText(text, DEFAULT_RADIUS, (int) textBaseY, paint);

        // With Align.CENTER, the x coordinate DEFAULT_RADIUS (64) is the horizontal midpoint of
        // the 128-pixel canvas.
        return output;
    }

    /**
     * Draw a clear image (without text), based on bitmaps.
     *
     * @param bitmap     source bitmap
     * @param makeCircle true - make the image a circle shape; false - make the image a square.
     *
     * @return a new bitmap
     */
    public Bitmap drawImage(Bitmap bitmap, boolean makeCircle) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        if (makeCircle) {
            // The radius is half the shorter side, for example 48 for a 128x96 bitmap, so the
            // circle fits inside the image.
            final int radius = (bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight()) / 2;
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, radius, paint);
            // SRC_IN keeps source pixels only where the circle was already drawn, so the bitmap
            // drawn next shows only inside the circle and is transparent outside it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        }

        // When makeCircle is false there is no mask, and this just copies the bitmap into a new
        // ARGB_8888 bitmap of the same size.
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * Draw multi images combined in a bitmap.
     *
     * @param bitmapList a list of bitmaps
     *
     * @return a new bitmap
     */
    public Bitmap drawImage(List<Bitmap> bitmapList) {
        // One bitmap is copied as a square, and two or three use the split layouts. Four or more
        // use only the first four, and any extra bitmaps are ignored.
        if (bitmapList == null || bitmapList.size() == 0) {
            return null;
        }

        if (bitmapList.size() == 1) {
            return drawImage(bitmapList.get(0), false);
        }

        if (bitmapList.size() == 2) {
            return drawTwoImages(bitmapList.get(0), bitmapList.get(1));
        }

        if (bitmapList.size() == 3) {
            return drawThreeImages(bitmapList.get(0), bitmapList.get(1), bitmapList.get(2));
        }

        return drawFourImages(bitmapList.get(0), bitmapList.get(1), bitmapList.get(2), bitmapList.get(3));
    }

    private Bitmap drawFourImages(Bitmap topLeft, Bitmap topRight, Bitmap bottomLeft, Bitmap bottomRight) {
        // The output takes the first bitmap's size, and each tile is scaled to half of that size
        // minus half the margin.
        Bitmap output = Bitmap.createBitmap(topLeft.getWidth(), topLeft.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int halfMarginWidth = MARGIN_WHITE_WIDTH / 2;
        int halfMarginHeight = MARGIN_WHITE_HEIGHT / 2;

        // For 128x128 input this is 62x62, which leaves a 4-pixel gap between tiles at offset 66.
        final int halfWidth = topLeft.getWidth() / 2 - halfMarginWidth;
        final int halfHeight = topLeft.getHeight() / 2 - halfMarginHeight;

        Bitmap bitmap;

        bitmap = Bitmap.createScaledBitmap(topLeft, halfWidth, halfHeight, false);
        // With 128-pixel inputs the tiles land at (0,0), (0,66), (66,0) and (66,66), in argument
        // order; each offset comes from that tile's own source size.
        canvas.drawBitmap(bitmap, 0, 0, null);

        bitmap = Bitmap.createScaledBitmap(topRight, halfWidth, halfHeight, false);
        canvas.drawBitmap(bitmap, 0, topRight.getHeight() / 2 + halfMarginHeight, null);

        bitmap = Bitmap.createScaledBitmap(bottomLeft, halfWidth, halfHeight, false);
        canvas.drawBitmap(bitmap, bottomLeft.getWidth() / 2 + halfMarginWidth, 0, null);

        bitmap = Bitmap.createScaledBitmap(bottomRight, halfWidth, halfHeight, false);
        canvas.drawBitmap(bitmap, bottomRight.getWidth() / 2 + halfMarginWidth, bottomRight.getHeight() / 2 + halfMarginHeight, null);

        return output;
    }

    private Bitmap drawThreeImages(Bitmap left, Bitmap topRight, Bitmap bottomRight) {
        Bitmap output = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int halfMarginWidth = MARGIN_WHITE_WIDTH / 2;
        int halfMarginHeight = MARGIN_WHITE_HEIGHT / 2;

        /**
         * |---|---|
         * |   | j |
         * | i |---|
         * |   | k |
         * |---|---|
         */

        Bitmap srcBitmap;
        Bitmap dstBitmap;

        // Here width is the crop's x offset and x is the crop's width. For a 128-pixel image that
        // means a 62-pixel-wide, full-height strip starting at column 34.
        int width = left.getWidth() / 4 + halfMarginWidth;
        int height = left.getHeight();
        int x = left.getWidth() / 2 - halfMarginWidth;
        int y = 0;

        srcBitmap = Bitmap.createScaledBitmap(left, left.getWidth(), left.getHeight(), false);
        // createBitmap(source, x, y, w, h) copies that region, so the left half shows the middle
        // of the first image rather than a squeezed version.
        dstBitmap = Bitmap.createBitmap(srcBitmap, width, y, x, height);
        canvas.drawBitmap(dstBitmap, 0, 0, null);

        width = topRight.getWidth() / 2 - halfMarginWidth;
        height = topRight.getHeight() / 2 - halfMarginHeight;
        y = 0;
        x = topRight.getWidth() / 2 + halfMarginWidth;

        // The top-right tile is scaled to 62x62 for 128-pixel input and drawn at (66, 0).
        dstBitmap = Bitmap.createScaledBitmap(topRight, width, height, false);
        canvas.drawBitmap(dstBitmap, x, y, null);

        // The bottom tile's size is taken from topRight's dimensions, and its position from
        // bottomRight's own size, which gives (66, 66) at 128 pixels.
        width = topRight.getWidth() / 2 - halfMarginWidth;
        height = topRight.getHeight() / 2 - halfMarginHeight;
        y = bottomRight.getHeight() / 2 + halfMarginHeight;
        x = bottomRight.getWidth() / 2 + halfMarginWidth;

        dstBitmap = Bitmap.createScaledBitmap(bottomRight, width, height, false);
        canvas.drawBitmap(dstBitmap, x, y, null);

        return output;
    }

    private Bitmap drawTwoImages(Bitmap left, Bitmap right) {
        Bitmap output = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int halfMarginWidth = MARGIN_WHITE_WIDTH / 2;

        // As in the three-image layout, width is the crop's start column and x is its width. At
        // 128 pixels both halves take columns 34 to 95 of their source.
        int width = left.getWidth() / 4 + halfMarginWidth;
        int height = left.getHeight();
        int x = left.getWidth() / 2 - halfMarginWidth;
        int y = 0;

        Bitmap output1 = Bitmap.createScaledBitmap(left, left.getWidth(), left.getHeight(), false);
        Bitmap output2 = Bitmap.createBitmap(output1, width, y, x, height);
        // (0, 0) - the top-left corner of left bitmap
        canvas.drawBitmap(output2, 0, 0, null);

        // The right source is cropped with the left image's numbers, so both inputs need at least
        // the left image's size or createBitmap throws.
        Bitmap output3 = Bitmap.createScaledBitmap(right, right.getWidth(), right.getHeight(), false);
        Bitmap output4 = Bitmap.createBitmap(output3, width, y, x, height);
        // (half width + margin, 0) - the top-left corner of right bitmap
        canvas.drawBitmap(output4, left.getWidth() / 2 + halfMarginWidth, 0, null);

        return output;
    }

    public Bitmap decodeImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds, filling outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // A sample size of 1 decodes at full resolution, so the second pass allocates the whole
        // image.
        options.inSampleSize = 1;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private String saveImage(String userId, Bitmap bitmap) {
        // mCachePath is null until initialize runs, and new File(null) then throws
        // NullPointerException on the upload task.
        File cacheDir = new File(mCachePath);
        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) {
                Log.i(TAG, "mCachePath");
            }
        }
        // The file name depends only on the user id, so a later save for the same user overwrites
        // the earlier file.
        String name = "im_avatar_" + userId;
        File file = new File(cacheDir, name);
        FileOutputStream fos;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // PNG is lossless; the quality value 100 does not affect the PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // Every failure path returns null, which drawAndUploadImage reports to the listener as a
        // cache failure.
        return file.getPath();
    }

    /**
     * 取随机名称
     */
    private String randomDisplayName() {
        // Draws uniformly from the four default names.
        Random random = new Random();
        int num = random.nextInt(DEFAULT_NAME_LIST.length);
        return DEFAULT_NAME_LIST[num];
    }
}
