package com.milavan.wireless.greendao.identityscope;

/**
 * Whether a session hands out one shared instance per row (Session) or a new instance per load (None).
 */
public enum IdentityScopeType {
    Session, None
}
