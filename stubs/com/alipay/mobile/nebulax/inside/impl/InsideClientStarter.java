package com.alipay.mobile.nebulax.inside.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;

/**
 * Stand-in for the mini-app container's client starter: the container host (not in this build)
 * asks it for the fragment that shows a started app.
 */
public abstract class InsideClientStarter {
    public abstract Fragment createFragment(Context context, RVAppRecord appRecord, Bundle params);
}
