package com.alibaba.ariver.kernel.api.security;

/** Stand-in for the Permission of the outside mini-app container SDK: what an extension asks to be allowed; only the members its callers use. */
public interface Permission {
    String authority();
}
