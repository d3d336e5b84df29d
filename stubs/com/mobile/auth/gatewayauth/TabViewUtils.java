package com.mobile.auth.gatewayauth;

/** Stand-in for the gateway-auth SDK's helper that record uploaders hold as their delegate. */
public class TabViewUtils {
}
