package com.alipay.mobile.nebulax.integration.base.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the container integration's list of config keys handed to a lite process with its start intent, so it need not ask for them. */
public class FastConfigList {
    public static final Set<String> KEY_SET = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "h5_pass_logging_with_string", "h5_preParsePackage", "ta_flushLogOnLiteStop", "ta_nebula_reuse_liteprocess",
            "h5_adaptLargeScreenConfig")));
}
