package com.milavan.octopussdk;

/**
 * The host app's hooks for the SDK, built with {@link OctopusBuilder}.
 */
public class OctopusConfig {
    private INavigator navigator;
    private IOctopusLog octopusLog;
    private IMtop iMtop;

    public INavigator getNavigator() {
        return navigator;
    }

    public IOctopusLog getOctopusLog() {
        return octopusLog;
    }

    public IMtop getIMtop() {
        return iMtop;
    }

    public static class OctopusBuilder {
        private final OctopusConfig config = new OctopusConfig();

        public OctopusBuilder setNavigator(INavigator navigator) {
            config.navigator = navigator;
            return this;
        }

        public OctopusBuilder setOctopusLog(IOctopusLog octopusLog) {
            config.octopusLog = octopusLog;
            return this;
        }

        public OctopusBuilder setIMtop(IMtop iMtop) {
            config.iMtop = iMtop;
            return this;
        }

        public OctopusConfig build() {
            return config;
        }
    }
}
