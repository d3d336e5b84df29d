/*
 * PopLayer configuration adapter that stores a domain number and a config group name given at
 * construction. Its container and observer hooks do nothing.
 */
package com.milavan.wireless.sdk.poplayer;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;

public class CNConfigAdapter implements IConfigAdapter{

    private int mDomain;
    private String mConfigGroup;
    public CNConfigAdapter(int domain, String configGroup) {
        mDomain = domain;
        mConfigGroup = configGroup;
    }


    @Override
    public void initializeConfigContainer(final Context context, final PopLayer placeholderApp) {
    }

    @Override
    public String getConfigItemByKey(final Context context, final String key) {
        // Every key lookup yields null, whatever the context or key.
        return null;
    }

    @Override
    public void addConfigObserver(final Context context, final PopLayer placeholderApp) {

    }
}
