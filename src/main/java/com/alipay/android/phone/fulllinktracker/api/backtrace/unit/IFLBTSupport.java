/*
 * Lets a caller replace the back trace a wrapper deploys when it runs.
 */
package com.alipay.android.phone.fulllinktracker.api.backtrace.unit;

import com.alipay.android.phone.fulllinktracker.api.data.FLBackTrace;

public interface IFLBTSupport {
    void refreshFLBackTrace(FLBackTrace backTrace);
}
