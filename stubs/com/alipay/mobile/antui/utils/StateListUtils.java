package com.alipay.mobile.antui.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;

/** Stand-in for the AntUI state-list helpers: colour lists for pressed, selected and normal states. */
public class StateListUtils {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] NORMAL = {};

    /** The colour, at half its alpha while pressed. */
    public static ColorStateList getPressedColorStateList(int color) {
        int pressed = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
        return new ColorStateList(new int[][] {PRESSED, NORMAL}, new int[] {pressed, color});
    }

    public static ColorStateList getColorStateList(int pressedColor, int normalColor, int selectedColor) {
        return new ColorStateList(new int[][] {PRESSED, SELECTED, NORMAL},
                new int[] {pressedColor, selectedColor, normalColor});
    }
}
