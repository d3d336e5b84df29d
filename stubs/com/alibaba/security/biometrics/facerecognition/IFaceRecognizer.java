// Stand-in for the biometrics SDK's face recognizer contract (compares a frame with a template).
package com.alibaba.security.biometrics.facerecognition;

import android.content.Context;
import android.os.Bundle;

public interface IFaceRecognizer {
    int getStatus();

    int init(Context context, Bundle params);

    FaceRecognitionResult recognize(byte[] data, int width, int height, int angle, byte[] template);
}
