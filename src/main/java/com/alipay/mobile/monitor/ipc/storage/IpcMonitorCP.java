/*
 * Content provider that receives IPC records as serialized bytes through insert, pairs client-side
 * and server-side records of the same transaction, and reports them through the monitor logger. A
 * client record looks for a waiting server record with the same client pid, server descriptor,
 * transaction code and send size, and a server record does the same in reverse. A match is merged
 * and reported at once; otherwise the record waits in a static list. When a list grows past
 * uploadRecCountLmt, or an insert arrives on any URI other than the two tables, all waiting
 * records are reported and both lists are cleared.
 */
package com.alipay.mobile.monitor.ipc.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordClient;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordServer;
import com.alipay.mobile.monitor.ipc.config.IpcMonitorConfig;
import com.alipay.mobile.monitor.ipc.util.SeriUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpcMonitorCP extends ContentProvider {

    public static final Uri clientTableUri = Uri.parse(
        "content://com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP/clientTable");
    public static final Uri serverTableUri = Uri.parse(
        "content://com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP/serverTable");
    public static final Uri clearFlagUri = Uri.parse(
        "content://com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP/clearFlag");

    /**
     * Static, so all provider instances in the process share the waiting records; each list is
     * guarded by its own monitor.
     */
    private final static List<IpcRecordClient> clientRecords = new ArrayList<IpcRecordClient>();
    private final static List<IpcRecordServer> serverRecords = new ArrayList<IpcRecordServer>();

    private UriMatcher uriMatcher;

    /**
     * Codes 1 and 2 select the client and server tables in insert; code 3 and unmatched URIs both
     * fall to the flush branch.
     */
    public IpcMonitorCP() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP", "clientTable", 1);
        uriMatcher.addURI("com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP", "serverTable", 2);
        uriMatcher.addURI("com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP", "clearFlag", 3);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 1: {
                // The record arrives serialized under the key ipcRec. A null result or a failed
                // cast is logged and the record is dropped.
                byte[] bs = values.getAsByteArray("ipcRec");
                try {
                    Object obj = SeriUtil.deserialize(bs);
                    if (obj == null) {
                        LoggerFactory.getTraceLogger().warn(
                            "IpcMonitor.IpcMonitorCP",
                            "deserialize failed.");
                    } else {
                        IpcRecordClient ipcRecordClient = (IpcRecordClient) obj;
                        pairClientRecord(ipcRecordClient);
                    }
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn(
                        "IpcMonitor.IpcMonitorCP", throwable);
                }
                break;
            }
            case 2: {
                byte[] bs = values.getAsByteArray("ipcRec");
                try {
                    Object obj = SeriUtil.deserialize(bs);
                    if (obj == null) {
                        LoggerFactory.getTraceLogger().warn(
                            "IpcMonitor.IpcMonitorCP",
                            "deserialize failed.");
                    } else {
                        IpcRecordServer ipcRecordServer = (IpcRecordServer) obj;
                        pairServerRecord(ipcRecordServer);
                    }
                } catch (Throwable throwable) {
                    LoggerFactory.getTraceLogger().warn(
                        "IpcMonitor.IpcMonitorCP", throwable);
                }
                break;
            }
            // Any other URI, clearFlag included, reports everything still waiting.
            default: {
                flushRecords();
                break;
            }
        }
        return null;
    }

    /**
     * Scans under the serverRecords lock. On the first match the merged record is reported, that
     * server record is removed, and the client record is never stored.
     */
    private static void pairClientRecord(IpcRecordClient ipcRecord) {
        synchronized (serverRecords) {
            for (int i = 0; i < serverRecords.size(); i++) {
                IpcRecordServer serverRecord = serverRecords.get(i);
                if (serverRecord.clientPid.equals(ipcRecord.clientPid)
                    && serverRecord.server.equals(ipcRecord.server)
                    && ipcRecord.transactCode.equals(serverRecord.transactCode)
                    && ipcRecord.sendSize.equals(serverRecord.sendSize)) {
                    reportRecord(mergeRecords(serverRecord, ipcRecord));
                    serverRecords.remove(serverRecord);
                    return;
                }
            }
        }
        synchronized (clientRecords) {
            clientRecords.add(ipcRecord);

            // flushRecords takes the clientRecords lock again, which Java monitors allow for the
            // same thread.
            if (clientRecords.size() > IpcMonitorConfig.getConfig().uploadRecCountLmt) {
                flushRecords();
            }
        }

    }

    /**
     * Mirror of pairClientRecord, searching waiting client records; the size limit is checked
     * under the lock, but the flush runs after the lock is released.
     */
    private static void pairServerRecord(IpcRecordServer ipcRecord) {
        synchronized (clientRecords) {
            for (int i = 0; i < clientRecords.size(); i++) {
                IpcRecordClient clientRecord = clientRecords.get(i);
                if ((clientRecord.clientPid.equals(ipcRecord.clientPid))
                    && clientRecord.server.equals(ipcRecord.server)
                    && ipcRecord.transactCode.equals(clientRecord.transactCode)
                    && (ipcRecord.sendSize.equals(clientRecord.sendSize))) {
                    reportRecord(mergeRecords(ipcRecord, clientRecord));
                    clientRecords.remove(clientRecord);
                    return;
                }
            }
        }
        boolean overLimit;
        synchronized (serverRecords) {
            serverRecords.add(ipcRecord);

            overLimit = serverRecords.size() > IpcMonitorConfig.getConfig().uploadRecCountLmt;

        }
        if (overLimit) {
            flushRecords();
        }

    }

    /**
     * Keeps the server record and adds the client's stack frame to it; a server flag of "0" is
     * replaced by the client's flag.
     */
    private static IpcRecordServer mergeRecords(IpcRecordServer serverRecord,
                                                IpcRecordClient clientRecord) {
        serverRecord.client = clientRecord.client;
        if (serverRecord.flag.equals("0")) {
            serverRecord.flag = clientRecord.flag;
        }
        return serverRecord;
    }

    /**
     * Uses the IpcRecordServer constructor that takes a client record, so unpaired client records
     * go through the same report path.
     */
    private static IpcRecordServer toServerRecord(IpcRecordClient clientRecord) {

        return new IpcRecordServer(clientRecord);
    }

    /**
     * Picks one stack for the stackFrame entry: the crash stack when the call crashed and has one,
     * otherwise the client stack frame. The chosen field is overwritten with "in finalStack" so
     * the text is not sent twice. Example: a crashed record with both stacks sends the crash stack
     * and keeps client as it was. Records whose abnormalType or type is switched off in the config
     * are then dropped, after the record has already been changed.
     */
    public static void reportRecord(IpcRecordServer ipcRecord) {

        Map<String, String> dataMap = new HashMap<>();

        String stack = "-1";
        boolean crashed = ipcRecord.crashed.equals("true");

        if (crashed && ipcRecord.crashStack != null && !ipcRecord.crashStack.equals("-1")) {
            stack = ipcRecord.crashStack;
            ipcRecord.crashStack = "in finalStack";
        } else if (ipcRecord.client != null && !ipcRecord.client.equals("-1")) {
            stack = ipcRecord.client;
            ipcRecord.client = "in finalStack";
        }

        dataMap.put("stackFrame", stack);
        dataMap.putAll(ipcRecord.toStringMap());

        if (!IpcMonitorConfig.getConfig().reportCrash && ipcRecord.abnormalType.equals("crash")) {
            return;
        }
        if (!IpcMonitorConfig.getConfig().reportFail && ipcRecord.abnormalType.equals("fail")) {
            return;
        }
        if (!IpcMonitorConfig.getConfig().reportMLE && ipcRecord.abnormalType.equals("mle")) {
            return;
        }
        if (!IpcMonitorConfig.getConfig().reportTLE && ipcRecord.abnormalType.equals("tle")) {
            return;
        }
        if (!IpcMonitorConfig.getConfig().reportCustom && ipcRecord.type.equals("custom")) {
            return;
        }
        if (!IpcMonitorConfig.getConfig().reportSystem && ipcRecord.type.equals("system")) {
            return;
        }

        LoggerFactory.getTraceLogger().debug(
            "IpcMonitor.IpcMonitorCP", dataMap.toString());
        LoggerFactory.getMonitorLogger().mtBizReport("BIZ_APM", "APM_IPC", ipcRecord.abnormalType,
            dataMap);
    }

    /**
     * Reports every waiting record that has no partner, converting client records to server form
     * first, then clears both lists. The inner loops remove entries equal to the current one. j
     * advances only when nothing was removed, because a removal shifts later entries left.
     */
    private static void flushRecords() {

        synchronized (clientRecords) {
            if (clientRecords.size() > 0) {
                for (int i = 0; i < clientRecords.size(); i++) {
                    IpcRecordClient cr = clientRecords.get(i);

                    for (int j = i + 1; j < clientRecords.size(); ) {
                        IpcRecordClient rc = clientRecords.get(j);
                        if (cr.equals(rc)) {
                            clientRecords.remove(rc);
                            continue;
                        }
                        j++;
                    }
                    reportRecord(toServerRecord(cr));
                }
                clientRecords.clear();
            }
        }

        synchronized (serverRecords) {
            if (serverRecords.size() > 0) {
                for (int i = 0; i < serverRecords.size(); i++) {
                    IpcRecordServer sr = serverRecords.get(i);

                    for (int j = i + 1; j < serverRecords.size(); ) {
                        IpcRecordServer rs = serverRecords.get(j);
                        if (sr.equals(rs)) {
                            serverRecords.remove(rs);
                            continue;
                        }
                        j++;
                    }
                    reportRecord(passThroughServer(sr));
                }
                serverRecords.clear();
            }
        }
    }

    /**
     * Returns the same record, so server records are reported as they are.
     */
    private static IpcRecordServer passThroughServer(IpcRecordServer ipcRecordServer) {
        return ipcRecordServer;
    }

    /**
     * Only insert carries data; the other provider operations do nothing and return zero, null or
     * an empty type.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
