package com.alibaba.ariver.integration.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;

/**
 * Stand-in for the mini-app container's starter of an app's client side (its activity or
 * fragment) and of its prepare flow; the integration's own starter is the default.
 */
@DefaultImpl("com.alipay.mobile.nebulax.integration.mpaas.main.MpaasClientStarter")
public interface RVClientStarter extends Proxiable {
    Class<? extends Activity> startClient(Context context, RVAppRecord appRecord, Intent startActivityIntent);

    Fragment createFragment(Context context, RVAppRecord record, Bundle startParams);

    PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback);
}
