/*
 * Times each intercepted binder transaction and builds an IpcRecord for IpcMonitor.ipcQuerier when
 * the call fails, throws, moves too much data or runs past the configured time. intercept drives
 * the flow: it registers a timeout listener with IpcMonitorDaemon, runs the real call through the
 * chain, then removes the timer to get the elapsed time. It then fills the record with
 * createRecord followed by completeRecord. The mode field, set by the subclass just before
 * intercept, picks client or server records and the report target. Transaction names come from
 * reflected TRANSACTION fields, per binder class and from IBinder.
 */
package com.alipay.mobile.monitor.ipc.intercept;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.IpcMonitor;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecord;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordClient;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordServer;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;
import com.alipay.mobile.monitor.ipc.daemon.IpcMonitorDaemon;
import com.alipay.mobile.monitor.ipc.util.CallerUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class IpcInterceptor implements ChainInterceptor {

    /**
     * 1 for the calling side and 2 for the serving side; the subclass's intercept sets it again on
     * every call.
     */
    protected int mode;
    /**
     * Maps transaction codes to field names gathered from each binder class that createRecord
     * sees; it is checked before the IBinder names.
     */
    protected Map<Integer, String> transactionNames = new ConcurrentHashMap<>();
    /**
     * Built once from IBinder's own fields whose names contain TRANSACTION, and used when a code
     * is not found in transactionNames.
     */
    protected static final Map<Integer, String> systemTransactionNames = new HashMap<Integer, String>() {
        {
            for (Field field : IBinder.class.getDeclaredFields()) {
                field.setAccessible(true);
                try {
                    if (field.getName().contains("TRANSACTION")) {
                        put((Integer) field.get(null), field.getName());
                    }
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn(
                        "IpcMonitor.Interceptor", throwable);
                }

            }
        }
    };

    /**
     * Reads each matching field through get(null). A field that isn't static, or doesn't hold an
     * Integer, throws; the error is logged and skipped, so one bad field doesn't stop the rest. It
     * runs again for every record.
     */
    private void loadTransactionNames(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                if (field.getName().contains("TRANSACTION")) {
                    transactionNames.put((Integer) field.get(null), field.getName());
                }
            } catch (Throwable throwable) {
                LoggerFactory.getTraceLogger().warn(
                    "IpcMonitor.Interceptor", throwable);
            }

        }
    }

    /**
     * Looks up class-specific names first, then IBinder's. For example, code 5 with no entry in
     * either map yields "-1".
     */
    private String getTransactionName(int code) {
        String transactName = transactionNames.get(code);
        if (transactName != null) {
            return transactName;
        }
        transactName = systemTransactionNames.get(code);
        if (transactName != null) {
            return transactName;
        }
        return "-1";
    }

    /**
     * params follows transact's argument order: code, data, reply, flags. Mode 1 records the
     * caller's stack frame taken from mirrorThread. Any other mode makes a server record with
     * client "-1", both pids, the current in-flight call count, the thread name and the hook
     * point. If getInterfaceDescriptor throws, the error is logged and server keeps the record's
     * default.
     */
    protected final IpcRecord createRecord(Object[] param, IBinder binder, long cost, int mode,
                                           long clientPid,
                                           long serverPid, String thread, Thread mirrorThread) {
        loadTransactionNames(binder.getClass());
        IpcRecord ipcRec;
        int code = ((Integer) param[0]).intValue();
        Parcel data = (Parcel) param[1];
        int flag = ((Integer) param[3]).intValue();
        if (mode == 1) {
            ipcRec = new IpcRecordClient();
            ((IpcRecordClient) ipcRec).client = CallerUtil.getStackFrame(mirrorThread);
            //计算出 client 线程
            ipcRec.clientPid = String.valueOf(clientPid);
        } else {
            ipcRec = new IpcRecordServer();
            ipcRec.client = "-1";
            ipcRec.clientPid = String.valueOf(clientPid);
            ipcRec.serverPid = String.valueOf(serverPid);
            ((IpcRecordServer) ipcRec).blockedCount = String.valueOf(getCallCount());
            ((IpcRecordServer) ipcRec).serverThread = thread;
            ((IpcRecordServer) ipcRec).hookPoint = "Stub.onTransact()";
        }
        try {
            ipcRec.server = binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            LoggerFactory.getTraceLogger().warn("IpcMonitor.Interceptor",
                e);
        }
        // The descriptor decides whether the record is typed system or custom, which the reporting
        // side later filters on.
        if (CallerUtil.isSystemService(ipcRec.server)) {
            ipcRec.type = "system";
        } else {
            ipcRec.type = "custom";
        }
        ipcRec.transactCode = String.valueOf(code);
        ipcRec.transact = getTransactionName(code);
        ipcRec.sendSize = String.valueOf(data.dataSize());
        ipcRec.flag = String.valueOf(flag);
        ipcRec.costTime = String.valueOf(cost);

        return ipcRec;
    }

    /**
     * Fills the outcome fields of a record from createRecord; "-1" marks a missing reply or
     * throwable.
     */
    protected static IpcRecord completeRecord(IpcRecord mid, Parcel reply, long cost,
                                              boolean success,
                                              boolean crashed, Throwable Throwable) {
        mid.costTime = String.valueOf(cost);
        if (reply != null) {
            mid.replySize = String.valueOf(reply.dataSize());
        } else {
            mid.replySize = "-1";
        }
        mid.success = String.valueOf(success);
        mid.crashed = String.valueOf(crashed);
        if (Throwable != null) {
            mid.crashStack = CallerUtil.stackTraceToString(Throwable.getStackTrace());
        } else {
            mid.crashStack = "-1";
        }

        return mid;
    }

    /**
     * Counts in-flight onTransact calls, keyed by this process's pid, so it holds one entry. Each
     * read-modify-write runs under the map's lock, because a separate get and put on a
     * ConcurrentHashMap could let two threads lose an update.
     */
    private final Map<Integer, Integer> concurrentCallCounts = new ConcurrentHashMap<>();

    private void incrementCallCount() {
        Integer pid = android.os.Process.myPid();
        synchronized (concurrentCallCounts) {
            Integer count = concurrentCallCounts.get(pid);
            if (count == null) {
                concurrentCallCounts.put(pid, 1);
            } else {
                concurrentCallCounts.put(pid, count + 1);
            }
        }
    }

    private void decrementCallCount() {
        final Integer pid = android.os.Process.myPid();
        synchronized (concurrentCallCounts) {
            Integer count = concurrentCallCounts.get(pid);
            if (count != null) {
                concurrentCallCounts.put(pid, count - 1);
            }
        }
    }

    private int getCallCount() {
        final Integer pid = android.os.Process.myPid();
        synchronized (concurrentCallCounts) {
            Integer count = concurrentCallCounts.get(pid);
            return count == null ? 0 : count;
        }
    }


    @Override
    public Object intercept(Chain chain) {
        try {
            // Before boot finishes, calls pass straight through with no timer and no record.
            if (!IpcMonitorConfig.bootFinish) {
                return chain.proceed();
            }

            final IBinder binder = (IBinder) chain.getInstance();
            final Object[] params = chain.getParams();
            final Parcel data = (Parcel) params[1];
            final Parcel reply = (Parcel) params[2];
            final int flags = (Integer) params[3];
            Throwable target = null;
            // Binder.getCallingPid gives the sender's pid while an incoming transaction is being
            // handled, and this process's pid otherwise; either way it becomes clientPid.
            final int calledId = Binder.getCallingPid();
            final int pid = android.os.Process.myPid();
            final String serverThread = Thread.currentThread().getName();
            // The thread itself is kept so that createRecord can take the caller's stack frame
            // from it, even from the timeout callback.
            final Thread mirrorServer = Thread.currentThread();

            // When the daemon calls onTimeout, a record marked tle is reported with the configured
            // outOfTime as its cost, no reply and success false.
            IpcMonitorDaemon.TimeLimitExceededListener tle =
                new IpcMonitorDaemon.TimeLimitExceededListener() {
                @Override public final void onTimeout() {
                    IpcRecord record = completeRecord(
                        createRecord(params, binder,
                            IpcMonitorConfig.getConfig().outOfTime, mode, calledId, pid, serverThread,
                            mirrorServer), null, IpcMonitorConfig.getConfig().outOfTime, false, false,
                        null);
                    record.abnormalType = "tle";

                    reportRecord(record);
                }
            };
            IpcMonitorDaemon.addTimer(tle);
            if (mode == 2) {
                //in server process, increment before onTransact(),
                //decrement after onTransact() returned.
                incrementCallCount();
            }
            boolean success;
            try {
                // Exceptions from the real call are caught here so the count and timer are undone
                // before anything is rethrown.
                success = (Boolean) chain.proceed();
            } catch (Throwable Throwable) {
                success = false;
                target = Throwable;
            }
            //decrement in all cases.
            if (mode == 2) {
                decrementCallCount();
            }
            long costTime = IpcMonitorDaemon.removeTimer(tle);

            // Successful calls produce no record here.
            if (!success) {
                // A thrown exception gives crash and a false return gives fail; either can still
                // become mle below.
                String abnormalType;
                if (target != null) {
                    abnormalType = "crash";
                } else {
                    abnormalType = "fail";
                }

                long outOfMem;
                if ((flags & android.os.IBinder.FLAG_ONEWAY) != 0) {
                    // one-way calls get half the size limit
                    outOfMem = IpcMonitorConfig.getConfig().outOfMem / 2;
                } else {
                    outOfMem = IpcMonitorConfig.getConfig().outOfMem;
                }

                // Example: with outOfMem 1000, a one-way call has a limit of 500, so sending 600
                // bytes marks the failure mle. The reply size counts only when the call returned
                // without throwing.
                if ((data.dataSize() > outOfMem) ||
                    (target == null && reply != null && reply.dataSize() > outOfMem)) {
                    abnormalType = "mle";
                }

                IpcRecord record = completeRecord(
                    createRecord(params, binder,
                        costTime, mode, calledId, pid, serverThread, mirrorServer), reply, costTime,
                    success, (target != null), target);
                record.abnormalType = abnormalType;

                reportRecord(record);

            }
            // The original throwable is rethrown after the report, so the caller sees the same
            // failure object.
            if (target != null) {
                throw target;
            }
            return success;
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the same object, which lets checked exceptions such as
            // RemoteException leave intercept even though it declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The casts match because createRecord builds the record type for the same mode value.
     */
    private void reportRecord(IpcRecord record) {
        if (mode == 1) {
            IpcMonitor.ipcQuerier.recordClient((IpcRecordClient) record);
        } else if (mode == 2) {
            IpcMonitor.ipcQuerier.recordServer((IpcRecordServer) record);
        }
    }

    // rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
