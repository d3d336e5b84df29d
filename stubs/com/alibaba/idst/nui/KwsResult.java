package com.alibaba.idst.nui;

/**
 * Stand-in for the native speech SDK's wake-word result (wake words are not used here).
 */
public class KwsResult {
}
