package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

/** Stand-in for the container integration's executor service: the kernel's executors of each thread kind (UI work on the main thread). */
public class NXExecutorServiceProxy extends RVExecutorService.Default {
}
