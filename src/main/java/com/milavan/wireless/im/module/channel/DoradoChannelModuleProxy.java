/*
 * Builds the Dorado channel module for ChannelModuleCreator. create constructs a
 * DoradoChannelModule from the stored controller and log, then initializes it with the stored
 * extra map. It reports the outcome to the engine callback before returning the module.
 */
package com.milavan.wireless.im.module.channel;

import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.module.channel.receiver.DoradoReceiverController;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.util.EngineCallbackUtils;

import java.util.Map;

public class DoradoChannelModuleProxy extends ChannelModuleCreator {
    private final Map<String, Object> extra;
    private final IEngineCallback engineInitCallback;
    private final DoradoReceiverController doradoReceiverController;
    private final L log;

    public DoradoChannelModuleProxy(DoradoReceiverController doradoReceiverController, L log, Map<String, Object> extra, IEngineCallback engineInitCallback) {
        this.doradoReceiverController = doradoReceiverController;
        this.log = log;
        this.extra = extra;
        this.engineInitCallback = engineInitCallback;
    }

    @Override
    protected IChannelModule create() {
        IChannelModule channelModule = new DoradoChannelModule(doradoReceiverController, log);
        // The flag chooses between the 14000 and 14001 codes in EngineCallbackUtils. The module is
        // returned either way, so a failed initialize still yields it.
        boolean flag = channelModule.initialize(extra);
        EngineCallbackUtils.dispatchCallback(engineInitCallback, flag, 14000, 14001, "Failed to login the channel.");
        return channelModule;
    }
}
