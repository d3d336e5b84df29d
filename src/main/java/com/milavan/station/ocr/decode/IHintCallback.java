/*
 * Receives distance hints from decoders as int codes for unknown, too close, too far and good;
 * Hint is a source-only marker annotation for such parameters.
 */
package com.milavan.station.ocr.decode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IHintCallback {

    int Hint_Unknown = 0;
    int Hint_Too_Close = 1;
    int Hint_Too_Far = 2;
    int Hint_Good = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface Hint {

    }

    void hint(@IHintCallback.Hint int type);
}
