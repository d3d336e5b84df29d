/*
 * Registers a bridge domain whose single method reads the caller's parameter string.
 * onActivityResult is the empty override that IHybrid declares.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;

@HBDomain
public class ConfigHybrid implements IHybrid {

    @HBMethod
    public void getConfigInfo(ICNHbridContext iCNHbridContext) {
        String paramStr = iCNHbridContext.getParams();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
