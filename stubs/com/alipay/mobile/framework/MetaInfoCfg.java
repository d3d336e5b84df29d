package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

/** Stand-in for the mPaaS framework's generated bundle meta info: fills the descriptions by bundle name. */
public abstract class MetaInfoCfg {
    public abstract void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map);
}
