/*
 * Downloads DSS images as RxJava streams, emitting one BitmapWrapper per comma-separated object
 * name in input order. downloadPicture derives a local file name from each object name and serves
 * the file from the upload directory when it is present. Otherwise it downloads the image through
 * a synchronous DssDownloadTask and caches it as JPEG, working on the IO scheduler and delivering
 * on the main thread. downloadPicWithCache downloads every entry without touching local files. A
 * failure for one entry appears as a wrapper with a null bmp, and the remaining entries still run.
 */
package com.milavan.wireless.sdk.upload.dss.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.milavan.wireless.sdk.upload.dss.DssUploader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * DSS 下载器
 */
public class DssDownloader {

    /**
     * The constructor is private because every entry point is static.
     */
    private DssDownloader(){}

    private static DssDownloader mInstance;

    public static Observable downloadPicture(final String objectNames) {
        return downloadPicture(objectNames, null);
    }

    public static Observable downloadPicture(final String objectNames, final String stsOrderType) {
        return Observable.create(new Observable.OnSubscribe<DssDownloader.BitmapWrapper>() {
            @Override
            public void call(Subscriber<? super DssDownloader.BitmapWrapper> subscriber) {
                // Null or empty input errors the stream before any work. Input made only of commas
                // splits into zero entries and takes the next error branch instead.
                if (TextUtils.isEmpty(objectNames)) {
                    subscriber.onError(new Exception("参数错误"));
                    return;
                }
                String[] objectArr = objectNames.split(",");
                if (objectArr.length < 1) {
                    subscriber.onError(new Exception("没有图片地址"));
                    return;
                }
                Bitmap bmp = null;
                for (String objectName : objectArr) {
                    // An empty entry, such as the middle of a,,b, still gets a wrapper, so outputs
                    // line up with inputs.
                    if (TextUtils.isEmpty(objectName)) {
                        DssDownloader.BitmapWrapper nullBmpWrapper = new DssDownloader.BitmapWrapper();
                        nullBmpWrapper.objectName = objectName;
                        subscriber.onNext(nullBmpWrapper);
                        continue;
                    }
                    // Names need at least three dash-separated parts. split drops trailing empty
                    // parts, so a-b- counts as two parts and gets a null wrapper.
                    String[] fileArr = objectName.split("-");
                    if (fileArr.length < 3) {
                        DssDownloader.BitmapWrapper nullBmpWrapper = new DssDownloader.BitmapWrapper();
                        nullBmpWrapper.objectName = objectName;
                        subscriber.onNext(nullBmpWrapper);
                        continue;
                    }
                    String suffix = fileArr[0];
                    // The local name is the third part plus the first part as its extension; for
                    // example, jpg-x-123 gives 123.jpg, and -x-123 gives 123.zpb.
                    String fileName = fileArr[2] + "." + (TextUtils.isEmpty(suffix) ? "zpb" : suffix);
                    if (!TextUtils.isEmpty(fileName)) {
                        // A file with this name in the upload directory is used instead of
                        // downloading. Its bitmap is decoded from disk and is null if the file
                        // cannot be decoded.
                        File uploadDir = PickPictureHelper.getUploadDir();
                        if (uploadDir != null) {
                            String uploadCachePath = uploadDir.getAbsolutePath() + "/" + fileName;
                            File uploadCacheFile = new File(uploadCachePath);
                            if (uploadCacheFile.exists() || uploadCacheFile.isFile()) {
                                DssDownloader.BitmapWrapper bmpWrapper = new DssDownloader.BitmapWrapper();
                                bmpWrapper.objectName = objectName;
                                bmpWrapper.filePath = uploadCachePath;
                                bmpWrapper.bmp = BitmapFactory.decodeFile(uploadCachePath);
                                subscriber.onNext(bmpWrapper);
                                continue;
                            }
                        }
                    }
                    // Runs the whole DSS download on this IO thread and blocks until it finishes.
                    try {
                        bmp = DssDownloader.doDownload(objectName, stsOrderType);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (null == bmp) {
                        DssDownloader.BitmapWrapper nullBmpWrapper = new DssDownloader.BitmapWrapper();
                        nullBmpWrapper.objectName = objectName;
                        subscriber.onNext(nullBmpWrapper);
                        continue;
                    }
                    // Writes the bitmap under the same file name so the cache check finds it next
                    // time; filePath is null if saving failed.
                    String cacheFilePath = saveImageFileCache(fileName, bmp);
                    DssDownloader.BitmapWrapper bmpWrapper = new DssDownloader.BitmapWrapper();
                    bmpWrapper.objectName = objectName;
                    bmpWrapper.bmp = bmp;
                    bmpWrapper.filePath = cacheFilePath;
                    subscriber.onNext(bmpWrapper);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Replaces any existing file and returns null if that file cannot be deleted or if the write
     * throws. The bitmap is compressed to JPEG at quality 100 in memory and then written in one
     * call, whatever extension the file name carries.
     */
    private static String saveImageFileCache(String fileName, Bitmap bitmap) {
        File uploadDir = PickPictureHelper.getUploadDir();
        if (uploadDir == null) {
            return null;
        }
        String imagePath = uploadDir.getAbsolutePath() + "/" + fileName;
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            if (!imageFile.delete()) {
                return null;
            }
        }
        FileOutputStream os = null;
        ByteArrayOutputStream bitmapStream = null;
        try {
            os = new FileOutputStream(imageFile);
            bitmapStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapStream);
            os.write(bitmapStream.toByteArray());
        } catch (Exception ex) {
            imagePath = null;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            try {
                if (bitmapStream != null) {
                    bitmapStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return imagePath;
    }

    public static Bitmap doDownload(String objectName) throws IOException {
        return doDownload(objectName, null);
    }

    /**
     * Returns null for an empty name or a failed task, and otherwise the task's decoded image,
     * which can itself be null. The task runs synchronously on the caller's thread with the
     * context held by the DssUploader instance.
     */
    public static Bitmap doDownload(String objectName, String stsOrderType) throws IOException {
        if (TextUtils.isEmpty(objectName)) {
            return null;
        }
        DssDownloadTask downloadTask = new DssDownloadTask(DssUploader.getInstance().getContext(), objectName, stsOrderType);
        downloadTask.syncExecuteTask();
        return downloadTask.success() ? downloadTask.objectImage : null;
    }

    public static Observable downloadPicWithCache(final String objectNames) {
        return downloadPicWithCache(objectNames, null);
    }

    /**
     * Unlike downloadPicture, this reads and writes no local files and sets no schedulers, so it
     * runs on the thread that subscribes. Empty entries reach doDownload and come back as null
     * bitmaps, and filePath is never set.
     */
    public static Observable downloadPicWithCache(final String objectNames, final String stsOrderType) {
        return Observable.create(new Observable.OnSubscribe<DssDownloader.BitmapWrapper>() {
            @Override
            public void call(Subscriber<? super DssDownloader.BitmapWrapper> subscriber) {
                if (TextUtils.isEmpty(objectNames)) {
                    subscriber.onError(new Exception("图片ObjectName为空"));
                    return;
                }
                String[] objectArr = objectNames.split(",");
                for (String objectName : objectArr) {
                    Bitmap bmp = DssDownloader.loadDssImageFromNetwork(objectName, stsOrderType);
                    DssDownloader.BitmapWrapper bmpWrapper = new DssDownloader.BitmapWrapper();
                    bmpWrapper.bmp = bmp;
                    bmpWrapper.objectName = objectName;
                    subscriber.onNext(bmpWrapper);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Turns a declared IOException into a null bitmap so that one entry cannot end the stream.
     */
    private static Bitmap loadDssImageFromNetwork(String objectName, String stsOrderType) {
        Bitmap bmp = null;
        try {
            bmp = doDownload(objectName, stsOrderType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * objectName is always set; bmp is null when the entry failed; filePath is set only for files
     * read from, or saved to, the upload directory.
     */
    public static class BitmapWrapper {

        public String objectName;

        public Bitmap bmp;

        public String filePath;
    }
}
