package com.milavan.wireless.common.service.account;

/**
 * The session the account service hands out; the same session as the SDK's
 * com.milavan.sdk.user.entity.Session, so code on either side takes it.
 */
public class Session extends com.milavan.sdk.user.entity.Session {
}
