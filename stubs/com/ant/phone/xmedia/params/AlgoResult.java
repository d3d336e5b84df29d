// Stand-in for the on-device AI engine's per-item result: the recognised label and its confidence.
package com.ant.phone.xmedia.params;

public class AlgoResult {
    public String label;
    public float conf;
}
