/*
 * Holds one sampling rule as a judge column and an expression string.
 */
package com.milavan.wenger_apm.ssr;

public class SampleRateConfigDTO {
    public String sampleJudgeColumn;
    public String sampleJudgeExpr;
}
