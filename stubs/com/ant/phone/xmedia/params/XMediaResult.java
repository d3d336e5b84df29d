// Stand-in for one result item of the xmedia SDK's detections; only passed through.
package com.ant.phone.xmedia.params;

public class XMediaResult {
}
