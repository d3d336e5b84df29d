package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

/**
 * Adds a phrase on the server; the host supplies it. The action gets the stored phrase, or null.
 */
public interface PhraseAdd {

    void add(String phrase, Action<FavoritePhrase> action);
}
