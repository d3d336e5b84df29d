// Stand-in for the face recognizer factory: the recognizer is a native host that is not in this
// build, so there is none (callers report the recognizer error).
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognizerFactory {
    public static IFaceRecognizer getInstance() {
        return null;
    }
}
