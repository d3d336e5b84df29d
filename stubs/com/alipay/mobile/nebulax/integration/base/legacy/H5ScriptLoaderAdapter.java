package com.alipay.mobile.nebulax.integration.base.legacy;

/** Stand-in for the container integration's script loader of a legacy H5 page (scripts run in the web view, a host). */
public class H5ScriptLoaderAdapter {
}
