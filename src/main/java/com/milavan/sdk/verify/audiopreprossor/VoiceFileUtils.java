package com.milavan.sdk.verify.audiopreprossor;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Work files of the voice preprocessing, kept in files/biz_vpr_audio_processor (the folder
 * VerifyFileUtil.clearAudioProcessorDir empties).
 */
public class VoiceFileUtils {
    private static final String AUDIO_PROCESSOR_DIR = "biz_vpr_audio_processor";

    /** A new empty file of this name in the work folder; an older file of the name is replaced. */
    public static File createTempFile(Context context, String name) throws IOException {
        File dir = new File(context.getFilesDir(), AUDIO_PROCESSOR_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot replace " + file);
        }
        if (!file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }
}
