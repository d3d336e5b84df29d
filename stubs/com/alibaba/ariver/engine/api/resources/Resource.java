package com.alibaba.ariver.engine.api.resources;

/** Stand-in for the mini-app engine's resource (one file of a package). */
public interface Resource {
    String getUrl();

    byte[] getBytes();
}
