/*
 * AppInfoQuery subtype that H5AppProviderLegacy uses for its app-id lookups; it adds no behavior.
 */
package com.alipay.mobile.nebulax.resource.api.legacy;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;

public class LegacyAppInfoQuery extends AppInfoQuery {

    public LegacyAppInfoQuery(String appId) {
        super(appId);
    }
}
