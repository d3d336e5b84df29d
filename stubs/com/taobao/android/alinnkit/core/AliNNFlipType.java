// Stand-in for the on-device inference kit's image flip modes.
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
    FLIP_NONE, FLIP_X, FLIP_Y, FLIP_XY
}
