/*
 * Converts images between Android Bitmaps and YUV byte layouts. uri2Bitmap and fileToNv21 load
 * images, and convertToExpectSize fits a bitmap, centred, into a fixed-size canvas. bitmapToNv21
 * and argbToNv21 turn ARGB pixels into NV21: a full Y plane followed by interleaved V/U samples at
 * quarter resolution. I420Tonv21 reorders an I420 buffer into NV21, and conver_argb_to_i420 fills
 * a caller-supplied I420 buffer; both ARGB conversions use the same integer RGB-to-YUV formula.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Bitmap and YUV conversion helpers.
 */
public class ImageUtils {

    /**
     * Any exception, such as an unreadable URI, yields null, as does data BitmapFactory cannot
     * decode.
     */
    public static Bitmap uri2Bitmap(Context context, Uri theUri){
        try{
            InputStream inputStream = context.getContentResolver().openInputStream(theUri);
            Bitmap bitmap =  BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds NV21 bytes with the pixel width and height they were built from; data stays null and w
     * and h stay 0 when loading fails.
     */
    public static class ImageData{
        public byte[] data;
        public int w;
        public int h;
    }

    /**
     * If decoding fails, b is null and getWidth throws; the catch then returns an ImageData with
     * null data and zero size.
     */
    public static ImageData fileToNv21(String path, boolean scale){
        ImageData image = new ImageData();
        try {

            BitmapFactory.Options fliterStaus = new BitmapFactory.Options();
            Bitmap b = BitmapFactory.decodeFile(path, fliterStaus);

            if (scale) {
                // Letterboxing into 1080×1920 makes w and h exactly 1080 and 1920 whatever the
                // source size was.
                b = ImageUtils.convertToExpectSize(b, 1080, 1920);
            }

            int w = b.getWidth();
            int h = b.getHeight();
            image.data = ImageUtils.bitmapToNv21(b, w, h);
            image.w = w;
            image.h = h;
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return image;
    }
    
    /**
     * Input is I420: a Y plane, then a quarter-size U plane, then a V plane. The Y plane is copied
     * as is, then V and U are interleaved, V first, as NV21 lays them out.
     */
    public static byte[] I420Tonv21(byte[] bytes, int width, int height) {
        // The output has the same length as the input, width × height × 3/2 for a full I420 frame.
        byte[] nv21 = new byte[bytes.length];
        // Y分量
        int pos = width * height;
        ByteBuffer yBuffer = ByteBuffer.wrap(nv21, 0, pos);
        // VU分量
        int quater = pos / 4;
        ByteBuffer vuBuffer = ByteBuffer.wrap(nv21, pos, quater * 2);
        yBuffer.put(bytes, 0, pos);
        for (int i = 0; i < quater; i++) {
            // For example, width 4 and height 2 give pos 8 and quater 2, with U at input 8..9 and
            // V at 10..11, so output 8..11 becomes V0, U0, V1, U1.
            vuBuffer.put(bytes[pos + i + quater]);
            vuBuffer.put(bytes[pos + i]);
        }
        return nv21;
    }
    
    /**
     * The caller must supply a yuv array of width × height × 3/2 bytes. U is written from
     * frameSize and V from frameSize × 5/4. Each 2×2 block takes its chroma from its top-left
     * pixel without averaging, and alpha is ignored.
     */
    public static void conver_argb_to_i420(byte[] yuv, int[] argb, int width, int height){
            final int frameSize = width * height;  
          
            int yIndex = 0;  
            int uIndex = frameSize;  
            int vIndex = frameSize * 5 / 4;  
          
            int a, R, G, B, Y, U, V;  
            int index = 0;  
            for (int j = 0; j < height; j++) {  
                for (int i = 0; i < width; i++) {  
          
                    //a 
                    a = (argb[index] & 0xff000000) >> 24; // a is not used obviously  
                    //R
                    R = (argb[index] & 0xff0000) >> 16;  
                    //G
                    G = (argb[index] & 0xff00) >> 8;  
                    //B
                    B = (argb[index] & 0xff) >> 0;  
          
                    // well known RGB to YUV algorithm  
                    Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;  
                    // For example, pure white (255, 255, 255) gives Y = (56228 >> 8) + 16 = 235,
                    // while the U and V sums are 128 >> 8 = 0, giving U = V = 128.
                    U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;  
                    V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;  
          
                    // I420 has a plane of Y followed by a plane of U and a plane of V, each sampled by a factor of 2
                    //    meaning for every 4 Y pixels there are 1 U and 1 V.  Note the sampling is every other    
                    //    pixel AND every other scanline.    
                    yuv[yIndex++] = (byte) ( (Y < 0) ? 0 : ((Y > 255) ? 255 : Y));  
                    // Only even rows and even columns write chroma, which yields one U and one V
                    // per 2×2 pixel block.
                    if (j % 2 == 0 && i % 2 == 0) {   
                        yuv[uIndex++] = (byte) ( (U<0) ? 0 : ((U > 255) ? 255 : U) );   
                        yuv[vIndex++] = (byte) ( (V<0) ? 0 : ((V > 255) ? 255 : V) );  
                    }  
          
                    index ++;  
                }  
            }  
    }
    
    /**
     * bitmap转NV21
     * @param bitmap
     * @param dw
     * @param dh
     * @return
     */
    public static byte[] bitmapToNv21(Bitmap bitmap, final int dw, final int dh) {
        // Returns null for a null bitmap or one smaller than dw×dh; otherwise it reads only the
        // top-left dw×dh region, using dw as the row stride.
        if (bitmap == null
                || bitmap.getWidth() < dw || bitmap.getHeight() < dh) {
            return null;
        }
        int[] argb = new int[dw * dh];
        bitmap.getPixels(argb, 0, dw, 0, 0, dw, dh);
        return argbToNv21(argb, dw, dh);
    }

    /**
     * 16进制的argb转NV21byte数据，argb_byte[1-4]是一个像素点,即argb转int型后四位有效位
     * @param argb
     * @param dw
     * @param dh
     * @return
     */
    private static byte[] argbToNv21(int[] argb, final int dw, final int dh) {
        // NV21 needs size × 3/2 bytes: Y for every pixel, then one V,U pair per sampled pixel. The
        // guard at uvIndex < bufferLength − 2 stops chroma writes once the write position reaches
        // two bytes before the end.
        final int size = dw * dh;
        final int bufferLength = size * 3 / 2;
        byte[] nv21 = new byte[bufferLength];
        int Y, U, V;
        int index = 0;
        int yIndex = 0;
        int uvIndex = size;
        int R, G, B;
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                nv21[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (y % 2 == 0 && index % 2 == 0 && uvIndex < bufferLength - 2) {
                    //U和V是间隔插入，防止V值溢出
                    nv21[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V)); 
                    nv21[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));   
                }
                index++;
            }
        }
        return nv21;
    }
    
    /**
     * 调整图片大小到适当尺寸
     * @param originalBitmap
     * @param expectWidth
     * @param expectHeight
     * @return
     */
    public static Bitmap convertToExpectSize(Bitmap originalBitmap, int expectWidth, int expectHeight) {
        int originW = originalBitmap.getWidth();
        int originH = originalBitmap.getHeight();
        Bitmap workingBitmap;
        
        int x = 0,y = 0;
        
        Bitmap bitmap = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dst = new Rect();
        
        float scale = Math.min(expectHeight / (float)originH, expectWidth / (float)originW);
        // The compound assignment truncates the float product back to int.
        originW *= scale;
        originH *= scale;

        // These clamps keep float rounding from pushing the scaled size past the target.
        if (originW > expectWidth)
        {
            originW = expectWidth;
        }

        if (originH > expectHeight)
        {
            originH = expectHeight;
        }
     
        // Passing false turns off bilinear filtering, so scaling uses nearest-neighbour sampling.
        workingBitmap = Bitmap.createScaledBitmap(originalBitmap, originW, originH, false);        
        x = (expectWidth - originW) / 2;
        y = (expectHeight - originH) / 2;
        dst.left = x;
        dst.top = y;
        dst.right = x + originW;
        dst.bottom = y + originH;
        
        ScanLog.d("###convertToExpectSize###"
            +" "+" ,expectW:" + expectWidth
            +" ,expectH" + expectHeight
            +" ,originW" + originW
            +" ,originH" + originH
            +" "
        );
        canvas.drawBitmap(workingBitmap, null, dst, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }
}
