/*
 * Creates a NetProcessor only while DynamicConstants.needNetwork is set, and returns null
 * otherwise, which callers treat as monitoring switched off.
 */
package com.taobao.monitor.impl.processor.network;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.IProcessorFactory;

class NetworkProcessorFactory implements IProcessorFactory<NetProcessor> {

    @Override
    public NetProcessor createProcessor() {
        return DynamicConstants.needNetwork ? new NetProcessor() : null;
    }
}
