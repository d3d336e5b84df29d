package com.alipay.mobile.nebulax.integration.base.legacy;

/** Stand-in for the container integration's view holder of a legacy H5 page (its views come from the render, a host). */
public class H5ViewHolderAdapter {
}
