// Stand-in for the scan engine's result of one frame: the codes found and the engine's figures.
package com.alipay.mobile.mascanengine;

public class MultiMaScanResult extends com.alipay.mobile.bqcscanservice.BQCScanResult {
    public MaScanResult[] maScanResults;
    public boolean rsBinarized;
    public int rsBinarizedCount;
    public String readerParams;
    public long rsInitTime;
    public int classicFrameCount;
    public int frameCount;
    public boolean candidate;
    public String recognizedPerformance;
}
