// Stand-in for the take-photo library's CompressImageImpl (not served). It compresses each picture
// for real with Android's Bitmap: scaled down to the config's maximum side, then saved as JPEG with
// falling quality until it fits the maximum size. With reserve-raw on, the result goes to a copy in
// the app's cache; with it off, it replaces the original file.
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.devio.takephoto.model.TImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CompressImageImpl implements CompressImage {
    private final Context context;
    private final CompressConfig config;
    private final ArrayList<TImage> images;
    private final CompressListener listener;

    private CompressImageImpl(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        this.context = context;
        this.config = config;
        this.images = images;
        this.listener = listener;
    }

    public static CompressImage of(Context context, CompressConfig config, ArrayList<TImage> images, CompressListener listener) {
        return new CompressImageImpl(context, config, images, listener);
    }

    /** Where a compressed copy of the picture at path goes when the raw file is kept. */
    private static File outputFile(Context context, String path) {
        File dir = new File(context.getCacheDir(), "takephoto_cache");
        dir.mkdirs();
        return new File(dir, new File(path).getName());
    }

    @Override
    public void compress() {
        if (images == null || images.isEmpty()) {
            listener.onCompressFailed(images, "images is empty");
            return;
        }
        for (TImage image : images) {
            try {
                image.setCompressPath(compressOne(image.getOriginalPath()));
            } catch (IOException | RuntimeException e) {
                listener.onCompressFailed(images, String.valueOf(e.getMessage()));
                return;
            }
        }
        listener.onCompressSuccess(images);
    }

    private String compressOne(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no file: " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (side / (opts.inSampleSize * 2) >= config.getMaxPixel()) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File target = config.isEnableReserveRaw() ? outputFile(context, path) : new File(path);
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target.getPath();
    }
}
