package com.alibaba.ariver.integration.ipc.server;

/** Stand-in for the mini-app container's server-side record of a started app. */
public class RVAppRecord {
}
