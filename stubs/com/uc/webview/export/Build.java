package com.uc.webview.export;

/** Stand-in for the third-party web kernel's build facts; no kernel is in this build. */
public class Build {
    public static final String CORE_TIME = "";

    public static class Version {
        public static final String NAME = "none";
    }
}
