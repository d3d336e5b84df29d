// Stand-in for the face SDK's small liveness-detector wrapper; only its debug switch is read.
package com.dravelin.FaceSDK;

public class LiveDetectSmallWrapper {
    public static boolean isDebug = false;
}
