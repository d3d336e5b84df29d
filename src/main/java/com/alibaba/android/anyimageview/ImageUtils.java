/*
 * Appends a size suffix to an image URL. The suffix uses the smallest listed size that is at least
 * the larger of width and height. Suffixes are memoized per dimension in a static SparseArray.
 */
package com.alibaba.android.anyimageview;

import android.util.SparseArray;

public class ImageUtils {
    /**
     * This list must stay ascending, because the loop takes the first size that fits.
     */
    private static int[] sSize = {16,20,24,30,32,36,40,48,50,60,63,64,70,72,75,80,84,88,90,100,110,120,125,128,130,140,142,145,150,160,170,180,190,196,200,210,220,230,234,240,250,270,284,290,292,300,310,315,320,336,350,360,400,430,440,460,468,480,490,540,560,570,580,600,640,670,720,728,760,960,970,1200,2200};
    private static SparseArray<String> mCache = new SparseArray<>();

    public static String getAdaptUrl(String url,int width,int height) {
        int max = Math.max(width, height);
        if (mCache.get(max) == null) {
            long start = System.currentTimeMillis();
            // smallest supported size that covers the requested one; empty if none
            String suffix = "";
            // For example, a max of 90 gives "_90x90.jpg" and 95 gives "_100x100.jpg"; anything
            // over 2200 leaves the URL unchanged.
            for (int i = 0; i < sSize.length ; i++) {
                if (sSize[i] >= max) {
                    suffix = String.format("_%sx%s.jpg", sSize[i], sSize[i]);
                    break;
                }
            }
            long cost = System.currentTimeMillis() - start;
            System.out.print("jdoe, loop cost: " + cost);
            // The empty suffix is cached too, and since it is not null, later calls skip the loop.
            mCache.put(max, suffix);
        }

        return url + mCache.get(max);
    }
}
