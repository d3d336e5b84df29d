/*
 * Opens a red packet screen inside this app and sends a red packet message when that screen
 * returns one. `onClick` builds an intent for a custom action, limits it to the app's own package,
 * adds the receiver list and session id taken from the context, and starts it with the feature id
 * as the request code. `onActivityResult` sends the returned cluster id and comments only when the
 * result is OK and the cluster id is positive.
 */
package com.milavan.wireless.im.ui.feature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class RedPacketFeature extends FeatureItem implements OnActivityResultListener {

    public RedPacketFeature(int id, Bitmap icon, String label, int order) {
        super(id, icon, label, order);
    }

    public RedPacketFeature(int id, Bitmap icon, String label) {
        super(id, icon, label);
    }

    @Override
    public void onClick(FeatureContext context, View v) {
        Intent intent = new Intent();
        intent.setAction("com.milavan.wireless.im.redpacket.ACTION");
        // Setting the package means only components in this app can handle the custom action.
        intent.setPackage(context.getContext().getPackageName());
        intent.putExtra("receiverIdList", context.getReceiverIdList());
        intent.putExtra("sessionId", context.getSessionId());
        context.getFragment().startActivityForResult(intent, getId());
    }

    @Override
    public void onActivityResult(int resultCode, FeatureContext context, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            // A missing `clusterId` extra reads as 0, which fails the check below, so nothing is
            // sent; `comments` can be null when that extra is absent.
            Long clusterId = data.getLongExtra("clusterId", 0);
            String comments = data.getStringExtra("red_packet_comments");
            if (clusterId > 0) {
                context.getMessageSender().sendRedPacket(clusterId, comments);
            }
        }
    }
}
