/*
 * Turns CNCVoice and CourierMediaPlayer off or on together and keeps the choice in static state;
 * calls do nothing until init() runs.
 */
package com.milavan.sdk.common.media;

import android.content.Context;

import com.milavan.one.hybrid.common.module.CNCVoice;
import com.milavan.one.hybrid.common.utils.PhoneUtils;

public class SinentHelper {

  static boolean isSilent;
  static boolean isInit;

  public static void init() {
    isInit = true;
  }

  public static void checkVoiceSinent(Context context) {

    if (!isInit) {
      return;
    }

    // A silent flag stays set only while the phone is on a call: true with the call over becomes
    // false and turns both players back on. A false flag is never set to true here.
    if (isSilent) {
      isSilent = PhoneUtils.isOnCall(context);
    }
    setSilent(isSilent);
  }

  public static void setSilent(boolean isSilent) {

    if (!isInit) {
      return;
    }

    SinentHelper.isSilent = isSilent;

    if (isSilent) {
      CNCVoice.setEnable(false);
      CourierMediaPlayer.setEnable(false);
    } else {
      CNCVoice.setEnable(true);
      CourierMediaPlayer.setEnable(true);
    }
  }
}
