/*
 * Times barcode decoding during one scan session and reports the figures through an IRequestParams
 * service looked up with ARouter. start resets the counters and the session clock. Each decode
 * attempt is bracketed by onceStartTime and onceEndTime. makeEvent reports the total time since
 * start, the running average, the last decode time, the frame count, the algorithm, the barcode
 * and the source. If the lookup failed, makeEvent sends nothing.
 */
package com.milavan.station.ocr.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.station.ocr.buried.IRequestParams;

import java.util.HashMap;
import java.util.Map;

public class ScanStatistics{

    private static final String PAGE_NAME = "PAGE_SCAN";
    private static final String CTR_NAME = "scan_cost_time";

    private long startTime;
    private  long onceStartTime;

    //总的平均耗时
    private long costTimeAverage ;
    //解码次数
    private  int decodeFrames;
    //上次解码耗时
    private long lastDecodeTime;
    //条码解析算法
    private final int barcodeAlgorithm;
    //来源，扩展参数
    private final String source;

    private IRequestParams params;

    public ScanStatistics( int barcodeAlgorithm, String source ) {
        this.barcodeAlgorithm = barcodeAlgorithm;
        this.source = source;
        try {
            // A failed lookup is only printed, so params stays null and every later makeEvent is
            // skipped.
            params = ARouter.getInstance()
                    .navigation(IRequestParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        startTime = System.currentTimeMillis();
        costTimeAverage = 0;
        decodeFrames = 0;
    }


    public void onceStartTime(){
        onceStartTime = System.currentTimeMillis();
    }

    public void onceEndTime(){
        long endTime = System.currentTimeMillis();
        if(costTimeAverage == 0){
            costTimeAverage = endTime - onceStartTime;
        }else {
            // This halves toward each new sample rather than taking a true mean: samples of 100,
            // 200 and 300 give 100, then 150, then 225. A first decode of 0 ms leaves the value at
            // 0, so the next sample replaces it instead of being averaged in.
            costTimeAverage = (costTimeAverage + (endTime - onceStartTime))/2;
        }
        lastDecodeTime = endTime - onceStartTime;
        decodeFrames ++;
    }


    public void makeEvent(String barcode){
        // If start was never called, startTime is 0 and total_time becomes the full current epoch
        // time.
        long totalTime = System.currentTimeMillis() - startTime;
        Map<String, String> trackMap = new HashMap<String, String>();
        trackMap.put("total_time",String.valueOf(totalTime));
        trackMap.put("average_time",String.valueOf(costTimeAverage));
        trackMap.put("last_decode_time",String.valueOf(lastDecodeTime));
        trackMap.put("decode_frames",String.valueOf(decodeFrames));
        trackMap.put("barcode_algorithm",String.valueOf(barcodeAlgorithm));
        trackMap.put("barcode",barcode);
        trackMap.put("source",source);
        if(params != null){
            params.makeUt(PAGE_NAME,CTR_NAME,trackMap);
        }
    }
}
