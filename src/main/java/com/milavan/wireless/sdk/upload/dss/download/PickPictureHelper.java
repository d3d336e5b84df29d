/*
 * Turns images into upload-ready files on external storage. compressAndSaveImage JPEG-encodes a
 * bitmap, lowering the quality until it fits the upload size cap, and writes it to a folder.
 * saveImage uses the upload subfolder of the album folder, and getAlbumDir and getUploadDir create
 * both on demand. Content and file URIs are resolved to filesystem paths, and large source files
 * can be decoded with a sample size instead of at full resolution. BitmapSubscriber passes an
 * RxJava stream that emits a Bitmap and a File to the OnCreateBitmapListener callbacks, reporting
 * success once both have arrived.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

public class PickPictureHelper {
    /**
     * Prefix for the timestamped file names built by createImageFile.
     */
    private static final String TAKE_PICTURE_FILE_SUFFIXES = "ZPB_";
    private static final String PICTURE_FILE_SUFFIXES = ".jpg";
    /**
     * Target bounds, in pixels, that createBitmap passes to calculateInSampleSize.
     */
    private static final int LIMITED_WIDTH = 1000;
    private static final int LIMITED_HEIGHT = 1000;

    /**
     * 文件后缀
     */
    public static final String TAKE_PICTURE_FILE_POSTFIX = "zpb";
    /**
     * Relative to the external storage root, so the album folder is the root followed by
     * /zpb/image/.
     */
    public static final String ALBUM_DIR = "/" + TAKE_PICTURE_FILE_POSTFIX + "/image/";


    /**
     * The current millisecond time is put in front of the name, so repeated saves with the same
     * fileName get distinct files, e.g. "avatar" becomes "<millis>_avatar.png".
     */
    public static File saveImage(Bitmap bitmap, String fileName) {
        String realFileName = System.currentTimeMillis()
            + "_" + fileName
            + ".png";
        return compressAndSaveImage(bitmap, getUploadDir().getAbsolutePath(), realFileName);

    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions, and
     * the second decodes pixels downsampled by the computed inSampleSize.
     */
    private static Bitmap createBitmap(Context context, String filePath) throws IOException {
        int height = LIMITED_HEIGHT;
        int width = LIMITED_WIDTH;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // BitmapFactory reports -1 when it cannot read the bounds; the EXIF width and length tags
        // are then tried, each defaulting to 1, and if EXIF also fails the -1 values stay and the
        // sample size ends up 1.
        if (outHeight == -1 || outWidth == -1) {
            ExifInterface exhf = null;
            try {
                exhf = new ExifInterface(filePath);
                int h = exhf.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                int w = exhf.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                options.outHeight = h;
                options.outWidth = w;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Returns the larger of the rounded height and width ratios, or 1 when the image already fits.
     * Example: 3000 wide by 2000 high against 1000 by 1000 gives ratios 3 and 2, so 3; 1400 by 900
     * rounds both ratios to 1, so there is no downsampling even though the width exceeds the
     * bound.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 计算出实际宽高和目标宽高的比率
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns null for a null URI or any other scheme; schemeless and file URIs give their path,
     * and content URIs are looked up through the media DATA column, giving null if there is no row
     * or no such column.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed after reading, inside the null check, so the cursor is released whether
                // or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Scales each axis on its own; for a source wider than it is tall the result is 1000 by 1000,
     * e.g. 2000x1000 gives sx 0.5 and sy 1.
     */
    private static Bitmap compressBitmap(Bitmap src) {
        float bitmapWidth = src.getWidth();
        float bitmapHeight = src.getHeight();
        float sx = 1;
        float sy = 1;
        if (bitmapWidth > bitmapHeight) {
            sx = 1000 / bitmapWidth;
            sy = 1000 / bitmapHeight;

        } else {
            sx = 1000 / bitmapHeight;
            sy = 1000 / bitmapWidth;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
        return bitmap;
    }

    /**
     * 压缩并保存图片
     *
     * @param bitmap    图片
     * @param dirPath   保存目录
     * @param fileName  文件名
     */
    public static File compressAndSaveImage(Bitmap bitmap, String dirPath, String fileName) {
        File file;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmap != null && !bitmap.isRecycled()) {
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            // 逐步降低质量，直到不超过上传大小上限
            while (byteArrayOutputStream.toByteArray().length > MAX_UPLOAD_IMAGE_SIZE && quality > 0) {
                // Without the reset each pass would append to the previous bytes, and the size
                // check could never pass.
                byteArrayOutputStream.reset();// 清空输出流
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }
            StringBuilder savePath = new StringBuilder(dirPath);
            if (!dirPath.endsWith(File.separator)) {
                savePath.append(File.separator);
            }
            File folder = new File(savePath.toString());
            // A plain file sitting at the folder's path is deleted so that mkdirs can create the
            // directory there.
            if (folder.exists() && (!folder.isDirectory())) {
                folder.delete();
            }
            // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
            if (folder.mkdirs() || folder.isDirectory()) {
                savePath.append(fileName);
                file = new File(savePath.toString());
                // An existing file with the same name is replaced, not appended to.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream outputStream = null;
                try {
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    outputStream.write(byteArrayOutputStream.toByteArray());
                    return file;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    private static File createImageFile() throws IOException {
        // The timestamp has second resolution, giving names of the form ZPB_yyyyMMdd_HHmmss.jpg,
        // so two calls within the same second give the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = TAKE_PICTURE_FILE_SUFFIXES + timeStamp + PICTURE_FILE_SUFFIXES;
        File storageDir = getAlbumDir();
        return new File(storageDir, imageFileName);

    }

    /**
     * 相册目录
     */
    public static File getAlbumDir() {
        // Anything at this path that is not a directory is deleted first; returns null when the
        // folder cannot be created.
        File storageDir = new File(Environment.getExternalStorageDirectory().getPath() + ALBUM_DIR);
        if (!storageDir.isDirectory()) {
            storageDir.delete();
        }
        if (storageDir.exists() || storageDir.mkdirs()) {
            return storageDir;
        }
        return null;
    }

    /**
     * 上传文件保存目录
     */
    public static File getUploadDir() {
        // Returns the "upload" subfolder of the album folder, or null when either folder cannot be
        // created.
        File dir = getAlbumDir();
        if (dir == null) {
            return null;
        }
        File uploadDir = new File(dir.getAbsolutePath() + "/upload/");
        if (!uploadDir.isDirectory()) {
            uploadDir.delete();
        }
        if (uploadDir.exists() || uploadDir.mkdirs()) {
            return uploadDir;
        }
        return null;
    }

    /**
     * Deletes the given file, then deletes the first entry at the top level of the album folder
     * whose name equals the given file's name without its extension, e.g. "123_abc.jpg" removes an
     * entry named exactly "123_abc".
     */
    public static void deleteUploadImageFile(String filepath) {
        File file = new File(filepath);
        if (file.exists()) {
            file.delete();
        }
        String fileName = getOriginalName(file.getName());
        File dir = getAlbumDir();
        if (dir != null) {
            File[] files = dir.listFiles();
            for (File file1 : files) {
                if (file1.getName().equals(fileName)) {
                    file1.delete();
                    return;
                }
            }
        }

    }

    /**
     * Strips only the last extension: "a.b.png" gives "a.b", "readme" stays unchanged, ".hidden"
     * gives an empty string, and null or empty input is returned as it is.
     */
    public static String getOriginalName(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return filename;
        } else {
            int pos = filename.lastIndexOf(".");
            return -1 == pos ? filename : filename.substring(0, pos);
        }

    }

    /**
     * 上传图片的最大字节数
     */
    private static final long MAX_UPLOAD_IMAGE_SIZE = 200 * 1024;

    /**
     * Callbacks for a bitmap creation job; BitmapSubscriber calls onAfterCreate, onSuccess and
     * onFail, but never onBeforeCreate.
     */
    public static interface OnCreateBitmapListener {
        public void onBeforeCreate();

        public void onAfterCreate();

        public void onSuccess(Bitmap bitmap, String filePath, String originFilePath);

        public void onFail(Throwable e);
    }

    /**
     * Takes a Bitmap and a File emitted in either order and reports success once both are held;
     * onCompleted maps to onAfterCreate and onError to onFail.
     */
    private static class BitmapSubscriber extends Subscriber<Object> {
        private OnCreateBitmapListener listener;
        private Bitmap bitmap;
        private File file;
        private String originFilePath;

        public BitmapSubscriber(OnCreateBitmapListener listener) {
            this.listener = listener;
        }

        /**
         * Stores the source path that onSuccess passes back; with the other constructor it stays
         * null.
         */
        public BitmapSubscriber(OnCreateBitmapListener listener, String filePath) {
            this.listener = listener;
            originFilePath = filePath;
        }

        // 创建结束
        @Override
        public void onCompleted() {
            listener.onAfterCreate();
        }

        // 创建失败
        public void onError(Throwable e) {
            listener.onFail(e);
        }

        @Override
        public void onNext(Object o) {
            // Values of any other type are ignored, but they still trigger the success check
            // below.
            if (o instanceof Bitmap) {
                bitmap = (Bitmap) o;
            } else if (o instanceof File) {
                file = (File) o;
            }
            // Fires on the emission that completes the pair, and again on every later emission
            // once both are held.
            if (isSuccess()) {
                listener.onSuccess(bitmap, file.getAbsolutePath(), originFilePath);
            }
        }

        private boolean isSuccess() {
            return bitmap != null && file != null;
        }
    }
}
