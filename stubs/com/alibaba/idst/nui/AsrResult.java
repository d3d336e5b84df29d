package com.alibaba.idst.nui;

/**
 * Stand-in for the native speech SDK's recognition result: the result JSON text.
 */
public class AsrResult {
    public String asrResult;
}
