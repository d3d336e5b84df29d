/*
 * mtopsdk after-filter for failed calls. When diagnostics are enabled and the response code is
 * negative, it picks the network-error message, or the no-network message if the call says so. It
 * then queues MtopStatPlugin.netStat with that message on the shared executor. Every path returns
 * "CONTINUE", so the filter chain always proceeds.
 */
package com.milavan.wireless.divine.plugin;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.concurrent.Executors;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.network.AbstractCallImpl;

public class MtopErrorStatPlugin extends NetPlugin implements IAfterFilter {
    private static MtopErrorStatPlugin statPlugin = new MtopErrorStatPlugin();

    private MtopErrorStatPlugin() {
        eventTime = 0;
        scheduledExecutorService = Executors.newScheduledThreadPool(3);
    }

    public static MtopErrorStatPlugin instance() {
        return statPlugin;
    }


    @Override
    public String doAfter(final MtopContext context) {
        // 开关关闭，不统计
        if (!DiagnoseSDK.isOpen()) {
            return "CONTINUE";
        }

        MtopResponse mtopResponse = context.mtopResponse;

        // A null response, or a code of zero or above, is skipped here.
        if (mtopResponse != null && mtopResponse.getResponseCode() < 0) {
            String msg = "网络错误";
            if (context.apiId != null
                    && context.apiId.getCall() != null
                    && context.apiId.getCall() instanceof AbstractCallImpl) {
                // The no-network check needs the concrete AbstractCallImpl. Other call types keep
                // the generic network-error message.
                if (((AbstractCallImpl) context.apiId.getCall()).isNoNetworkError(mtopResponse.getResponseCode())) {
                    msg = "无网络";
                }
            }
            final String errMsg = msg;
            // Submitting the report lets the filter return without waiting for the upload; the
            // context is read later on a pool thread.
            scheduledExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    MtopStatPlugin.instance().netStat(context, errMsg);
                }
            });
        }

        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "NetErrorStatPlugin";
    }

    @Override
    String getPluginName() {
        return "NetErrorStatPlugin";
    }
}
