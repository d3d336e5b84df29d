/*
 * Debounces taps on the UI thread. isFastClick returns true when it is called within 800 ms of the
 * last accepted click, and only accepted clicks update the shared timestamp.
 */
package com.milavan.wireless.im.ui.util;

import android.os.Looper;

public class ClickUtil {
  private static long lastClick = 0;

  public static boolean isFastClick() {

    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalThreadStateException("please call this in ui thread");
    }

    long now = System.currentTimeMillis();
    long delta = now - lastClick;

    if (delta > 0 && delta < 800) {
      return true;
    }
    lastClick = now;
    return false;
  }
}
