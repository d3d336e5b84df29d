package com.alipay.mobile.monitor.ipc.hooked;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HookedBinderTest {
    private static final RemoteException BROKEN = new RemoteException("gone");

    @After
    public void bootNotFinished() {
        IpcMonitorConfig.bootFinish = false;
    }

    @Test
    public void monitoredCallsForwardTheirResultAndRethrowRemoteFailures() throws Exception {
        IpcMonitorConfig.bootFinish = true;
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code == 3) {
                    throw BROKEN;
                }
                if (code == 1) {
                    reply.writeInt(data.readInt() * 2);
                    return true;
                }
                return false;
            }
        };
        service.attachInterface(null, "com.example.IDemo");
        HookedBinder hooked = new HookedBinder(service);

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInt(21);
        data.setDataPosition(0);
        assertTrue(hooked.transact(1, data, reply, 0));
        reply.setDataPosition(0);
        assertEquals(42, reply.readInt());

        // an unsuccessful call is reported and its result still reaches the caller
        assertFalse(hooked.transact(2, Parcel.obtain(), Parcel.obtain(), 0));
        try {
            hooked.transact(3, Parcel.obtain(), Parcel.obtain(), 0);
            fail();
        } catch (RemoteException e) {
            assertSame(BROKEN, e);
        }
    }
}
