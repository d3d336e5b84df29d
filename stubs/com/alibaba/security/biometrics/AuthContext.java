// Stand-in for the biometrics SDK's context of one verification: the caller's context, the auth
// parameters and the face recognizer set for it.
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.facerecognition.IFaceRecognizer;

public class AuthContext {
    private final Context context;
    private final Bundle authParams;
    private IFaceRecognizer faceRecognizer;

    public AuthContext(Context context, Bundle authParams) {
        this.context = context;
        this.authParams = authParams == null ? new Bundle() : authParams;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public IFaceRecognizer getFaceRecognizer() {
        return faceRecognizer;
    }

    public void setFaceRecognizer(IFaceRecognizer faceRecognizer) {
        this.faceRecognizer = faceRecognizer;
    }
}
