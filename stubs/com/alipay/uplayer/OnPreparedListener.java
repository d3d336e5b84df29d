// Stand-in for the native video player SDK's prepared callback.
package com.alipay.uplayer;

public interface OnPreparedListener {
    void onPrepared(MediaPlayerProxy mp);
}
