package com.alipay.mobile.liteprocess;

import android.content.Context;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/** Stand-in for the lite-process layer's start-up pipeline of a lite process; no lite process runs here, so the run is logged. */
public class LiteProcessPipeline {
    public static void litePipelineRun(Context context) {
        RVLogger.d("LiteProcessPipeline", "litePipelineRun " + context);
    }
}
