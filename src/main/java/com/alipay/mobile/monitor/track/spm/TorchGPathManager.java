/*
 * Keeps a single shared object that reads a "torchGPath" string from the app's own chinfo content
 * provider, plus a separately set cached value that queries never consult. Both the plain and
 * snapshot reads go through one private query routine, which uses the static ChinfoChainProvider
 * instance when it is set and the ContentResolver otherwise. Each failure is sent as an analytics
 * event unless the tracking config disables torch GPath.
 */
package com.alipay.mobile.monitor.track.spm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

public class TorchGPathManager {
    public static final String TORCH_G_PATH = "torchGPath";
    private static TorchGPathManager instance;
    private String cachedTorchGPath;
    private ITorchGPathProvider torchGPathProvider;
    /**
     * Both fields are built while the constructor runs, so LoggerFactory's log context must
     * already hold the application context before getInstance is first called.
     */
    private ContentResolver contentResolver = LoggerFactory.getLogContext().getApplicationContext().getContentResolver();
    private Uri chinfoUri = Uri.parse("content://" + LoggerFactory.getLogContext().getApplicationContext().getPackageName() + ".spmtracker.chinfo");

    public synchronized static TorchGPathManager getInstance() {
        if (instance == null) {
            instance = new TorchGPathManager();
        }
        return instance;
    }

    private TorchGPathManager() {
    }

    /**
     * Only getTorchGPathCache returns this value; getTorchGPath and snapshots always query the
     * provider instead.
     */
    public void setTorchGPath(String torchGPath) {
        // just cache it
        cachedTorchGPath = torchGPath;
    }

    public ITorchGPathProvider getTorchGPathProvider() {
        return torchGPathProvider;
    }

    public TorchGPathManager setTorchGPathProvider(ITorchGPathProvider torchGPathProvider) {
        this.torchGPathProvider = torchGPathProvider;
        return this;
    }

    public String getTorchGPath() {
        LoggerFactory.getTraceLogger().info("TorchGPathManager", "getTorchGPath");
        return queryTorchGPath(null);
    }

    // Reads the torch GPath from the chinfo provider; failures are reported and yield null.
    private String queryTorchGPath(String[] selectionArgs) {
        String result = null;
        Cursor cursor = null;
        try {
            if (contentResolver != null) {
                // The resolver null check runs first, so a null resolver reports RESOLVER_NULL
                // even when the static provider instance could answer.
                if (ChinfoChainProvider.instance != null) {
                    cursor = ChinfoChainProvider.instance.queryInMainProcess(chinfoUri,
                            new String[]{TORCH_G_PATH},
                            null,
                            selectionArgs,
                            null);
                } else {
                    cursor = contentResolver.query(chinfoUri,
                            new String[]{TORCH_G_PATH},
                            null,
                            selectionArgs,
                            null);
                }

                if (null == cursor) {
                    reportError("CURSOR_NULL", "cursor is null");
                    return null;
                }
                // The body always breaks, so at most the first column of the first row is read; an
                // empty cursor leaves result null and reports GPATH_NULL.
                while (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                    break;
                }

                if (null == result) {
                    reportError("GPATH_NULL", "gpath is just null");
                }
            } else {
                reportError("RESOLVER_NULL", "resolver is null");
            }
        } catch (Throwable e) {
            // Throwables are swallowed here and the method returns null unless result was already
            // set before the throw.
            reportError("EXCEPTION", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LoggerFactory.getTraceLogger().info("TorchGPathManager", "selectionArgs = " + selectionArgs + "getTorchGPath, result: " + result);
        return result;
    }

    /**
     * timestamp and rand become the two selection arguments with a null selection, so their
     * meaning is decided by the provider.
     */
    String getTorchGPathSnapshot(String timestamp, String rand) {
        return queryTorchGPath(new String[]{timestamp, rand});
    }

    String getTorchGPathCache() {
        return cachedTorchGPath;
    }

    private static void reportError(String type, String message) {
        // Only reporting is disabled; the query itself still runs.
        if (BehaviorTracker.getInstance().getTrackConfig().disableTorchGPath()) {
            return;
        }
        // A null message, such as from an exception without one, is sent as an empty string.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        final AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("102119");
        builder.setBizType("antlog");
        builder.setLoggerLevel(3);
        builder.addExtParam("error_msg", message);
        builder.addExtParam("error_type", type);
        final AntEvent event = builder.build();
        event.send();
    }
}
