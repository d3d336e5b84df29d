/*
 * Supplies the fragment that hosts a mini app by instantiating RVFragment with the launch params
 * bundle; the context's app record argument is not used.
 */
package com.milavan.minisdk.extension;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alipay.mobile.nebulax.inside.impl.InsideClientStarter;

public class InsideClientStarterImpl extends InsideClientStarter {
    @Override
    public Fragment createFragment(Context context, RVAppRecord appRecord, Bundle params) {
        return RVFragment.instantiate(context, RVFragment.class.getName(), params);
    }
}
