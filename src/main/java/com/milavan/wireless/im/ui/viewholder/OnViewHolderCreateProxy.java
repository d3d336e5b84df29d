/*
 * Broadcasts holder creation to each registered listener. CopyOnWriteArrayList lets listeners
 * register or unregister during a broadcast without disturbing it.
 */
package com.milavan.wireless.im.ui.viewholder;

import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.ProxyListener;
import com.milavan.wireless.im.support.Queryable;

import java.util.concurrent.CopyOnWriteArrayList;

class OnViewHolderCreateProxy implements OnViewHolderCreateListener, ProxyListener<OnViewHolderCreateListener> {

    private CopyOnWriteArrayList<OnViewHolderCreateListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(OnViewHolderCreateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(OnViewHolderCreateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void onCreate(final MessageViewHolder viewHolder) {
        // Nothing is chained or returned here, unlike the bind proxy; every listener gets the same
        // holder.
        Queryable.each(listeners, new Action<OnViewHolderCreateListener>() {
            @Override
            public void done(OnViewHolderCreateListener listener) {
                listener.onCreate(viewHolder);
            }
        });
    }
}
