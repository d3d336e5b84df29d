/*
 * Receives ACCS callbacks for the service named SERVER_NAME and passes them on: replies and send
 * results go to OctansAccsProducer, which finds the waiting listener, and server pushes go to
 * OctansAccsConsumer. Payloads are first turned into strings, gunzipped when they hold gzip data
 * and otherwise read as UTF-8 text. Forwarding happens on OctansExecutorService rather than on the
 * thread ACCS calls back on, and the arguments travel in a RunnableWithArgs array that is read
 * back by position. Callbacks for other service names, and bind, connect and anti-brush events,
 * are only logged.
 */
package com.milavan.wireless.transfer.locus.accs;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.locus.base.RunnableWithArgs;
import com.milavan.wireless.locus.common.OctansExecutorService;
import com.milavan.wireless.locus.util.GzipUtils;
import com.milavan.wireless.locus.util.LogUtil;
import com.taobao.accs.base.TaoBaseService;

public class OctansCallbackService extends TaoBaseService {
    /**
     * Used as the service name of every outgoing request and compared with incoming service names
     * to filter callbacks. CHARSETNAME_DEFAULT is the charset used both to compress requests and
     * to decode replies.
     */
    public static final String SERVER_NAME = "octans-service";
    static final String CHARSETNAME_DEFAULT = "UTF-8";

    private static final String TAG = OctansCallbackService.class.getSimpleName();
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onUnbind(String serviceName, int errcode, TaoBaseService.ExtraInfo extraInfo) {
        LogUtil.d(TAG, "onUnbind");
    }

    @Override
    public void onBind(final String serviceName, final int errCode, TaoBaseService.ExtraInfo extraInfo) {
        LogUtil.d(TAG, "Service " + serviceName + " onBind, errcode:" + errCode);
    }


    @Override
    public void onSendData(final String serviceName, final String dataId, final int errCode, TaoBaseService.ExtraInfo extraInfo) {
        LogUtil.d(TAG, "Service " + serviceName + " onSendData:" + errCode + " dataId:" + dataId);
        if (SERVER_NAME.equals(serviceName)) {
            final TaoBaseService.ExtraInfo extraInfoTemp = extraInfo;
            // The error code is boxed, and all values are packed in this order and unpacked by
            // index below, so the array order and the casts must change together.
            OctansExecutorService.getInstance().execute(new RunnableWithArgs(new Object[]{serviceName, dataId, errCode, extraInfoTemp}) {
                @Override
                public void run() {
                    Object args[] = (Object[]) getArg();
                    // Send results carry no body, so the producer passes null data to the matched
                    // listener.
                    OctansAccsProducer.onSendData((String) args[0], (String) args[1], (int) args[2], (TaoBaseService.ExtraInfo) args[3]);
                }
            });
            return;
        }
    }



    @Override
    public void onResponse(final String serviceName, final String dataId, final int code, final byte[] response, final TaoBaseService.ExtraInfo extraInfo) {
        final String responseStr;

        // The payload is decoded and logged before the service name check, so replies for other
        // services are still decoded. A null response is logged as the word null.
        if (GzipUtils.isGZIPData(response)) {
            responseStr = GzipUtils.decompressForGzip(response, CHARSETNAME_DEFAULT);
        } else {
            responseStr = GzipUtils.bytesToString(response, CHARSETNAME_DEFAULT);
        }
        LogUtil.d(TAG, "Service " + serviceName + " dataId " + dataId +  " onResponse:" + (response == null ? "null" : responseStr) + "errorCode:" + code);

        if (SERVER_NAME.equals(serviceName)) {
            OctansExecutorService.getInstance().execute(new RunnableWithArgs(new Object[]{serviceName, dataId, code, responseStr, extraInfo}) {
                @Override
                public void run() {
                    Object args[] = (Object[]) getArg();
                    // The producer looks up the listener by dataId, so a reply whose dataId was
                    // never registered, or was already answered, is dropped there.
                    OctansAccsProducer.onResponse((String) args[0], (String) args[1], (int) args[2], (String) args[3], (TaoBaseService.ExtraInfo) args[4]);

                }
            });
            return;
        }
    }

    @Override
    public void onData(final String serviceName, final String userId, final String dataId, final byte[] data, final TaoBaseService.ExtraInfo extraInfo) {
        final String responseStr;
        if (GzipUtils.isGZIPData(data)) {
            responseStr = GzipUtils.decompressForGzip(data, CHARSETNAME_DEFAULT);
        } else {
            responseStr = GzipUtils.bytesToString(data, CHARSETNAME_DEFAULT);
        }
        LogUtil.d(TAG, "Service " + serviceName + " dataId" + dataId + " userId:" + userId + " onMessage:" + responseStr);
        if (SERVER_NAME.equals(serviceName)) {
            // Pushes carry userId where replies carry an error code. The consumer receives the
            // decoded text and decides on its own whether it is a command.
            OctansExecutorService.getInstance().execute(new RunnableWithArgs(new Object[]{serviceName, userId, dataId, responseStr, extraInfo}) {
                @Override
                public void run() {
                    Object args[] = (Object[]) getArg();
                    OctansAccsConsumer.onData((String) args[0], (String) args[1], (String) args[2], (String) args[3], (TaoBaseService.ExtraInfo) args[4]);
                }
            });
            return;
        }
    }



    @Override
    public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        Log.d(TAG,connectInfo.host+" isInapp:"+connectInfo.isInapp
                +" isCenterHost:"+connectInfo.isCenterHost
                );
    }

    @Override
    public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        Log.d(TAG,connectInfo.host+" isInapp:"+connectInfo.isInapp
                +" isCenterHost:"+connectInfo.isCenterHost
                +"errorCode:"+connectInfo.errorCode+" detail:"+connectInfo.errordetail);
    }

    @Override
    public void onAntiBrush(boolean isAntiBrush, TaoBaseService.ExtraInfo extraInfo) {
        Log.d(TAG,"anti brush result:"+isAntiBrush);
    }
}
