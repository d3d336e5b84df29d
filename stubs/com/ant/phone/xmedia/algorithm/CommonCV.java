// Stand-in for the on-device image classifier (native xNN model). The engine is not here: init
// checks that the model file exists and fails otherwise, and run classifies nothing.
package com.ant.phone.xmedia.algorithm;

import java.io.File;
import java.util.Map;

public class CommonCV {
    private boolean inited;

    public static class Options {
        public String xnnConfig;
    }

    public static class Result {
        public String algoResultsJson;
    }

    public boolean init(String modelPath, Options options) {
        inited = modelPath != null && new File(modelPath).isFile();
        return inited;
    }

    public Result run(Object image, float[] roi, int rotation, boolean sync, Map<String, Object> options) {
        return inited && image != null ? new Result() : null;
    }

    public void release() {
        inited = false;
    }
}
