package com.alipay.android.phone.mobilecommon.multimediabiz.biz.config.items;

/**
 * Stand-in for the media module's GIF config item, which comes from the config server (not in this
 * project): the defaults, under which unseen GIFs stop and at most 20 foreground listeners are kept.
 */
public class GifConf {
    /** 1 when GIFs stop while not visible, including while the app is in background. */
    public int stopInvisibleSwitch = 1;
    public int cacheFbListenerNum = 20;

    public boolean stopInvisible() {
        return stopInvisibleSwitch == 1;
    }
}
