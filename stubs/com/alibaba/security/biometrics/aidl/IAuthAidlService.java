// Stand-in for the liveness SDK's AIDL service: runs one check with the given parameters and
// answers through the callback.
package com.alibaba.security.biometrics.aidl;

import android.os.Bundle;
import android.os.RemoteException;

public interface IAuthAidlService {
    void process(int type, Bundle params, IAuthCallback callback) throws RemoteException;
}
