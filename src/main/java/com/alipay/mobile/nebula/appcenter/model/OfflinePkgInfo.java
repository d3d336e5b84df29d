/*
 * Holds four string fields for an app's offline package and converts them to and from a single
 * config string that joins them with the separator `_`. A string produced by toConfig can be read
 * back by parseOfflinePkgInfo as long as no field contains the separator.
 */
package com.alipay.mobile.nebula.appcenter.model;

import android.text.TextUtils;

/**
 * Offline pkg info according to appid.
 */
public class OfflinePkgInfo {

    private String mNBSource;
    private String mNBSV;
    private String mNBSN;
    private String mNBToken;
    private static final String SEPARATOR = "`_`";

    public OfflinePkgInfo(String nbSource, String nbSV, String nbSN, String nbToken) {
        this.mNBSource = nbSource;
        this.mNBSV = nbSV;
        this.mNBSN = nbSN;
        this.mNBToken = nbToken;
    }

    public String getNBSource() {
        return mNBSource;
    }

    public String getNBSV() {
        return mNBSV;
    }

    public String getNBSN() {
        return mNBSN;
    }

    public String getNBToken() {
        return mNBToken;
    }

    public static OfflinePkgInfo parseOfflinePkgInfo(String cfg) {
        if (TextUtils.isEmpty(cfg)) {
            return null;
        } else {
            // split takes a regex, but this separator has no special characters. Trailing empty
            // parts are dropped, so "a`_`b`_`c`_`" yields three parts and the method returns null.
            String[] splits = cfg.split(SEPARATOR);
            if (splits.length == 4) {
                String nbSource = splits[0];
                String nbSV = splits[1];
                String nbSN = splits[2];
                String nbToken = splits[3];
                return new OfflinePkgInfo(nbSource, nbSV, nbSN, nbToken);
            }
        }

        return null;
    }

    public String toConfig() {
        return mNBSource + SEPARATOR + mNBSV + SEPARATOR + mNBSN + SEPARATOR + mNBToken;
    }

}
