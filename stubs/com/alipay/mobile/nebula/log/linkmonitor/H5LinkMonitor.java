package com.alipay.mobile.nebula.log.linkmonitor;

/** Stand-in for the H5 container's link monitor of a session (timing of its page loads, uploaded by a host). */
public class H5LinkMonitor {
}
