/*
 * Callback that SoundPoolManager fires once a sound loaded for a given path has finished loading.
 */
package com.milavan.audio;

import android.media.SoundPool;

public interface SoundLoadCompleteListener {


    public void onLoadComplete(SoundPool soundPool, int sampleId, int status);
}
