package com.alipay.mobile.monitor.ipc.api;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecord;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordClient;
import com.alipay.mobile.monitor.ipc.api.model.IpcRecordServer;
import com.alipay.mobile.monitor.ipc.storage.IpcMonitorCP;
import com.alipay.mobile.monitor.ipc.util.SeriUtil;

/**
 * Entry the interceptors report to: ipcQuerier hands each record, serialized, to IpcMonitorCP, which
 * pairs the client and server halves of one call across processes and reports them.
 */
public class IpcMonitor {
    private static final String TAG = "IpcMonitor";

    public static final IpcQuerier ipcQuerier = new IpcQuerier();

    public static class IpcQuerier {
        public void recordClient(IpcRecordClient record) {
            insert(IpcMonitorCP.clientTableUri, record);
        }

        public void recordServer(IpcRecordServer record) {
            insert(IpcMonitorCP.serverTableUri, record);
        }

        private void insert(Uri table, IpcRecord record) {
            Context context = LoggerFactory.getLogContext().getApplicationContext();
            if (context == null || record == null) {
                return;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("ipcRec", SeriUtil.serialize(record));
                context.getContentResolver().insert(table, values);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().warn(TAG, e);
            }
        }
    }
}
