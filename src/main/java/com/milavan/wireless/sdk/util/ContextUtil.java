package com.milavan.wireless.sdk.util;

/**
 * The process-wide context holder under the name the SDK code imports; it is the hybrid
 * framework's holder, so both names read and set the same context.
 */
public class ContextUtil extends com.milavan.wireless.hybridx.framework.util.ContextUtil {
}
