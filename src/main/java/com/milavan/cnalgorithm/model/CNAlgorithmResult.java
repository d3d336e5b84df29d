package com.milavan.cnalgorithm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a barcode pass over one frame found; valid when at least one code was read.
 */
public class CNAlgorithmResult {
    private final List<AlgoResult> results;

    public CNAlgorithmResult(List<AlgoResult> results) {
        this.results = results == null ? new ArrayList<AlgoResult>() : results;
    }

    public boolean valid() {
        return !results.isEmpty();
    }

    public List<AlgoResult> result() {
        return results;
    }
}
