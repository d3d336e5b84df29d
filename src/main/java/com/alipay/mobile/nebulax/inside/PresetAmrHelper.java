package com.alipay.mobile.nebulax.inside;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Finds the preset app packages (.amr files) the app carries in an assets folder. */
public class PresetAmrHelper {
    /** The asset paths of the .amr files in the folder; empty when there is none. */
    public static List<String> listArmFiles(Context context, String folder) {
        List<String> files = new ArrayList<>();
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                for (String name : names) {
                    if (name.endsWith(".amr")) {
                        files.add(folder + "/" + name);
                    }
                }
            }
        } catch (IOException ignore) {
            // no such folder
        }
        return files;
    }
}
