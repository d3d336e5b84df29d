// Stand-in for the liveness SDK's AIDL callback of one check: success with the result bundle, an
// error code, or a message (such as a record to trace).
package com.alibaba.security.biometrics.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAuthCallback extends IInterface {
    void onSuccess(Bundle resultData) throws RemoteException;

    void onError(int code, Bundle bundle) throws RemoteException;

    void onMessage(String type, Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IAuthCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
