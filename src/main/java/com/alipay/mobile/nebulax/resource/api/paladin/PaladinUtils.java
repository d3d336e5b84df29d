package com.alipay.mobile.nebulax.resource.api.paladin;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Checks for the tiny-game engine (Paladin). That engine is not part of this build, so no app is
 * run as a tiny game and no game start params are added.
 */
public class PaladinUtils {
    public static boolean isTinyGame(AppModel appModel) {
        return false;
    }

    public static boolean isTinyGameSubType(AppModel appModel) {
        return false;
    }

    public static boolean enablePaladin(AppModel appModel) {
        return false;
    }

    public static void injectPaladinStartParams(Bundle startParams) {
    }
}
