/*
 * DoradoChannelModule calls onReceived with the rows parsed from a successful topic update and
 * ignores the boolean it returns.
 */
package com.milavan.wireless.im.module.channel.receiver;

import com.milavan.wireless.im.module.channel.DoradoData;

import java.util.List;

public interface OnDoradoReceiver {
    public static final int DELETE_METHOD = 1;

    public boolean onReceived(List<DoradoData> list);

}
