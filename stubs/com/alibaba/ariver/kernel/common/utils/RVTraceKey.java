package com.alibaba.ariver.kernel.common.utils;

/** Stand-in for the mini-app kernel's names of the start phases traced with RVTraceUtils. */
public class RVTraceKey {
    public static final String RV_preparePhase_setup = "RV_preparePhase_setup";
    public static final String RV_preparePhase_update = "RV_preparePhase_update";
    public static final String RV_preparePhase_offline = "RV_preparePhase_offline";
    public static final String RV_appPhase_processInit = "RV_appPhase_processInit";
    public static final String RV_appPhase_uICreate = "RV_appPhase_uICreate";
    public static final String RV_appPhase_waitLoadApp = "RV_appPhase_waitLoadApp";
    public static final String RV_preparePhase_before = "RV_preparePhase_before";


    public static final String RV_pagePhase_pageStart = "RV_pagePhase_pageStart";
    public static final String RV_appxPhase_renderFrameworkLoaded = "RV_appxPhase_renderFrameworkLoaded";
}
