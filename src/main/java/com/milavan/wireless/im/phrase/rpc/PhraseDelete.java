package com.milavan.wireless.im.phrase.rpc;

import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Action;

/**
 * Deletes a phrase on the server; the host supplies it. The action gets whether it was deleted.
 */
public interface PhraseDelete {

    void delete(FavoritePhrase content, Action<Boolean> action);
}
