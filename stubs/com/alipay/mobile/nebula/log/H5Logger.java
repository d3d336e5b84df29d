package com.alipay.mobile.nebula.log;

/** Stand-in for the H5 container's behaviour logger; its upload is a host not in this build. */
public class H5Logger {
    /** Whether stock-trade pages log their refer URL; the host's switch is off here. */
    public static boolean enableStockTradeLog() {
        return false;
    }

    /** Writes a behaviour log of the container: its id, seed and params, to the behaviour logger. */
    public static void h5BehaviorLogger(String behaviourPro, String seedId, String param1, String param2, String param3,
                                        String param4, String param5, String extParam1, String extParam2,
                                        String extParam3, String extParam4, String bizScenario, int level, String type) {
        com.alipay.mobile.common.logging.api.behavor.Behavor behavor = new com.alipay.mobile.common.logging.api.behavor.Behavor();
        behavor.setBehaviourPro(behaviourPro);
        behavor.setSeedID(seedId);
        behavor.setParam1(param1);
        behavor.setParam2(extParam1);
        behavor.setParam3(extParam2);
        behavor.addExtParam("param4", extParam3 + "^" + extParam4);
        behavor.addExtParam("bizScenario", bizScenario);
        behavor.setLoggerLevel(level);
        com.alipay.mobile.common.logging.api.LoggerFactory.getBehavorLogger().event(type, behavor);
    }

    /** The page's common log params (app id, version, URL) joined as "key=value^...". */
    public static String getUniteParam4(com.alipay.mobile.h5container.api.H5Page page) {
        if (page == null || page.getPageData() == null) {
            return "";
        }
        com.alipay.mobile.h5container.api.H5PageData data = page.getPageData();
        return "appId=" + data.getAppId() + "^version=" + data.getAppVersion() + "^url=" + data.getPageUrl();
    }
}
