// Stand-in for the xmedia SDK's detection response (the pose/gesture calls that would fill it
// answer null here).
package com.ant.phone.xmedia.params;

public class XMediaResponse {
}
