package com.alipay.xmedia.audioencoder;

import android.text.TextUtils;

import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Gives a recording without an output path a new file in the app's temporary folder, named with
 * the encoder format as extension.
 */
public class PathManager {
    public static void autoModifyPath(APMAudioEncoderConfig config) throws IOException {
        if (config == null || !TextUtils.isEmpty(config.recordPath)) {
            return;
        }
        String format = TextUtils.isEmpty(config.encoderFormat) ? "aac" : config.encoderFormat.toLowerCase(Locale.US);
        File file = File.createTempFile("audio_", "." + format);
        config.recordPath = file.getAbsolutePath();
    }
}
