// Stand-in for the on-device OCR engine (native xNN models). The engine is not here: init checks
// that every model file exists and fails otherwise, and run finds no text.
package com.ant.phone.xmedia.algorithm;

import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OCR {
    private boolean inited;

    public static class Options {
        public String algoConfig;
        public int roiImageOutput;
        public String xnnConfig;
    }

    public static class Result {
        public String label;
        public float conf;
        public AlgoResult[] algoResults;
    }

    public boolean init(String bizId, String token, String[] modelPaths, Options options) {
        if (modelPaths == null || modelPaths.length == 0) {
            return false;
        }
        for (String path : modelPaths) {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
        }
        inited = true;
        return true;
    }

    public List<Result> run(AFrame frame, float[] roi, int rotation, Map<String, Object> options) {
        return inited && frame != null ? new ArrayList<Result>() : null;
    }

    /** A whole picture or camera frame: no text is found, so algoResults is empty. */
    public Result run(Object image, float[] roi, int rotation, boolean sync, Map<String, Object> options) {
        if (!inited || image == null) {
            return null;
        }
        Result result = new Result();
        result.algoResults = new AlgoResult[0];
        return result;
    }

    public Object getExtraData(String key) {
        return null;
    }

    public void release() {
        inited = false;
    }
}
