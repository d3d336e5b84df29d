package com.alipay.mobile.egg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.egg.view.AnimationType;

import java.util.ArrayList;

/**
 * One effect of an egg: the resource it shows (an image file or a GIF), how it moves, whether it
 * repeats, and the effects that start when it ends.
 */
public class EggEffect {
    private final EggType eggType;
    private final AnimationType animationType;
    private final String resourcePath;
    private final boolean cycle;
    private final ArrayList<EggEffect> nextEggEffects = new ArrayList<>();
    private Bitmap resourceBitmap;
    /** The cloud id the resource is downloaded by. */
    public String resourceId;

    public EggEffect(EggType eggType, AnimationType animationType, String resourcePath, boolean cycle) {
        this.eggType = eggType;
        this.animationType = animationType;
        this.resourcePath = resourcePath;
        this.cycle = cycle;
    }

    public EggType getEggType() {
        return eggType;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public boolean isCycle() {
        return cycle;
    }

    /** The image decoded from the resource file on first use; null when the file cannot be read. */
    public synchronized Bitmap getResourceBitmap() {
        if (resourceBitmap == null && resourcePath != null) {
            resourceBitmap = BitmapFactory.decodeFile(resourcePath);
        }
        return resourceBitmap;
    }

    public ArrayList<EggEffect> getNextEggEffects() {
        return nextEggEffects;
    }
}
