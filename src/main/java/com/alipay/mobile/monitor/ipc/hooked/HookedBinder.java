/*
 * Wraps an IBinder, forwards every call to the delegate, and times transact. Transaction names
 * come from the TRANSACTION constants of the delegate's "$Stub" class, falling back to a static
 * table built from IBinder's own constants. Once boot has finished, transact on any interface
 * other than ActivityManager registers a listener with IpcMonitorDaemon before calling the
 * delegate. A call running past outOfTime is then reported as "tle" from the daemon thread.
 * Afterwards the listener is removed, and a false return or RemoteException is reported as
 * "crash", "fail" or "mle" through IpcMonitorCP.
 */
package com.alipay.mobile.monitor.ipc.hooked;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordClient;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordServer;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;
import com.alipay.mobile.monitor.ipc.daemon.IpcMonitorDaemon;
import com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP;
import com.alipay.mobile.monitor.ipc.util.CallerUtil;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HookedBinder implements IBinder {

    public IBinder delegate;

    /**
     * Shared by all instances. Holds IBinder constants whose names contain "TRANSACTION", keyed by
     * value; fields that cannot be read are skipped silently.
     */
    public static final Map<Integer, String> transactionNames = new HashMap<Integer, String>() {
        {
            Class<?> iBinderClass = IBinder.class;
            Field[] fields = iBinderClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (field.getName().contains("TRANSACTION")) {
                        int id = field.getInt(null);
                        put(id, field.getName());
                    }
                } catch (Throwable e) {
                }
            }
        }
    };

    /**
     * Per-service codes read from the stub class, consulted before the shared table.
     */
    private Map<Integer, String> transactionCodes = new ConcurrentHashMap<Integer, String>();

    public volatile long callCount = 0l;
    public volatile long lastCallTime = -1l;
    public volatile long[] recentCostTimes = new long[IpcMonitorConfig.getConfig().avgTimeCountLmt];
    public volatile int costTimeIndex = 0;

    public final Object lock = new Object();

    public HookedBinder(IBinder iBinder) {
        delegate = iBinder;
        try {
            // For a descriptor "android.os.IFoo" this loads "android.os.IFoo$Stub". Any failure
            // leaves transactionCodes empty, so only the shared table names codes.
            String interfaceName = delegate.getInterfaceDescriptor() + "$Stub";
            Class<?> stubClz = Class.forName(interfaceName);
            Field[] fields = stubClz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    if (field.getName().contains("TRANSACTION")) {
                        int id = field.getInt(null);
                        transactionCodes.put(id, field.getName());
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        return delegate.getInterfaceDescriptor();
    }

    @Override
    public boolean pingBinder() {
        return delegate.pingBinder();
    }

    @Override
    public boolean isBinderAlive() {
        return delegate.isBinderAlive();
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return delegate.queryLocalInterface(descriptor);
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        delegate.dump(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        delegate.dumpAsync(fd, args);
    }

    @Override
    public boolean transact(final int code, final Parcel data, Parcel reply, final int flags) throws RemoteException {
        // Before boot finishes, calls pass straight through with no timer and no record.
        if (!IpcMonitorConfig.bootFinish) {
            return delegate.transact(code, data, reply, flags);
        } else {
            // Queried on every call after boot; any descriptor containing "ActivityManager" skips
            // monitoring.
            String name = delegate.getInterfaceDescriptor();
            if (name != null && name.contains("ActivityManager")) {
                // return normal path on ActivityManager
                return delegate.transact(code, data, reply, flags);
            }
        }

        // The following code is the monitored slow path.

        final Object[] args = new Object[]{code, data, reply, flags};
        // Captured so onTimeout, running on the daemon's thread, can record the stack of the
        // thread blocked in transact.
        final Thread thread = Thread.currentThread();
        IpcMonitorDaemon.TimeLimitExceededListener listener = new IpcMonitorDaemon.TimeLimitExceededListener() {
            @Override
            public final void onTimeout() {
                // A timeout record uses outOfTime as its cost, has no reply size, and marks the
                // call as neither successful nor crashed, with crashStack "-1".
                IpcRecordClient record = fillRecord(buildClientRecord(args, delegate, IpcMonitorConfig.getConfig().outOfTime, thread), null, IpcMonitorConfig.getConfig().outOfTime, false, false, null);
                record.abnormalType = "tle";
                reportRecord(record);
            }
        };
        // Registered before the delegate call so the daemon's clock covers the whole transaction.
        IpcMonitorDaemon.addTimer(listener);
        boolean success = false;
        // Starts true and is cleared only when transact returns, so a RemoteException leaves it
        // true.
        boolean crashed = true;
        RemoteException remoteException = null;
        try {
            success = delegate.transact(code, data, reply, flags);
            crashed = false;
        } catch (RemoteException e) {
            remoteException = e;
        }
        // If the daemon already fired, the entry is gone and this is Integer.MAX_VALUE, which then
        // appears as the record's cost.
        long costTime = IpcMonitorDaemon.removeTimer(listener);

        // Only calls that returned false or threw are reported here; successful calls produce at
        // most a "tle" record.
        if (!success) {
            String abnormalType;
            if (crashed) {
                abnormalType = "crash";
            } else {
                abnormalType = "fail";
            }

            long limit = 0;
            // One-way calls get half the size limit. With outOfMem 1000000, a one-way call sending
            // 600000 bytes is classed "mle".
            if ((flags & FLAG_ONEWAY) != 0) {
                limit = IpcMonitorConfig.getConfig().outOfMem / 2;
            } else {
                limit = IpcMonitorConfig.getConfig().outOfMem;
            }
            // The reply size is checked only when transact returned, since after an exception the
            // reply holds no result.
            if (data.dataSize() > limit || (!crashed && reply != null && reply.dataSize() > limit)) {
                abnormalType = "mle";
            }

            IpcRecordClient record = fillRecord(buildClientRecord(args, delegate, costTime, thread), reply, costTime, success, crashed, remoteException);
            record.abnormalType = abnormalType;
            reportRecord(record);
        }

        if (crashed) {
            // Rethrown after reporting so the caller sees the same exception as without the
            // wrapper.
            throw remoteException;
        }

        return success;
    }

    /**
     * Prefers the service's own stub constants, then IBinder's constants; returns null for unknown
     * codes.
     */
    private String getTransactionName(int transactionCode) {
        String name = transactionCodes.get(transactionCode);
        if (name != null) {
            return name;
        }
        return transactionNames.get(transactionCode);
    }

    /**
     * Unpacks args by position as built in transact: code, data, reply, flags. The reply is not
     * used here.
     */
    private IpcRecordClient buildClientRecord(Object[] args, IBinder delegate, long costTime, Thread thread) {
        int code = (Integer) args[0];
        Parcel data = (Parcel) args[1];
        int flags = (Integer) args[3];

        IpcRecordClient record = new IpcRecordClient();

        record.type = "system";
        record.client = CallerUtil.getStackFrame(thread);
        record.clientPid = String.valueOf(android.os.Process.myPid());
        try {
            record.server = delegate.getInterfaceDescriptor();
        } catch (RemoteException e) {
            LoggerFactory.getTraceLogger().warn("IpcMonitor.HookedBinder", e);
        }
        record.transactCode = String.valueOf(code);
        record.transact = getTransactionName(code);
        record.sendSize = String.valueOf(data.dataSize());
        record.flag = String.valueOf(flags);

        record.costTime = String.valueOf(costTime);

        return record;
    }

    /**
     * Overwrites costTime set by buildClientRecord. crashStack is "-1" when there is no throwable.
     */
    private static IpcRecordClient fillRecord(IpcRecordClient record,
                                              Parcel reply,
                                              long costTime,
                                              boolean success,
                                              boolean crashed,
                                              Throwable tr) {
        record.costTime = String.valueOf(costTime);
        if (reply != null) {
            record.replySize = String.valueOf(reply.dataSize());
        }
        record.success = String.valueOf(success);
        record.crashed = String.valueOf(crashed);
        if (tr != null) {
            record.crashStack = CallerUtil.stackTraceToString(tr.getStackTrace());
        } else {
            record.crashStack = "-1";
        }

        return record;

    }

    private static void reportRecord(IpcRecordClient clientRecord) {
        // Wraps the client record before handing it to IpcMonitorCP.
        IpcRecordServer record = new IpcRecordServer(clientRecord);
        IpcMonitorCP.reportRecord(record);
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        delegate.linkToDeath(recipient, flags);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return delegate.unlinkToDeath(recipient, flags);
    }

    // Declared by IBinder in the platform build this compiles against; passed straight through.
    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             android.os.ShellCallback shellCallback, android.os.ResultReceiver resultReceiver)
        throws RemoteException {
        delegate.shellCommand(in, out, err, args, shellCallback, resultReceiver);
    }
}
