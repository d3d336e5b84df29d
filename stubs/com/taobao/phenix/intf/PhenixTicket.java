// Stand-in for the Phenix image library's handle of one load, which can be cancelled.
package com.taobao.phenix.intf;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PhenixTicket {
    private final Picasso picasso;
    private final ImageView target;
    private volatile boolean cancelled;

    PhenixTicket(Picasso picasso, ImageView target) {
        this.picasso = picasso;
        this.target = target;
    }

    public boolean cancel() {
        if (cancelled) {
            return false;
        }
        cancelled = true;
        if (picasso != null && target != null) {
            picasso.cancelRequest(target);
        }
        return true;
    }

    public boolean isDone() {
        return cancelled;
    }
}
