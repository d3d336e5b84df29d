/*
 * Sends gzip-compressed requests through the default ACCS client and routes each reply back to the
 * listener registered for it. Every send stores a DataIdAndListener in a shared list, and the
 * newly generated dataId, not the caller's requestId, is what goes to ACCS. When
 * OctansCallbackService later reports a result for that dataId, callResultListener removes the
 * entry and calls its listener once with the caller's requestId and tag. Access to the list is
 * guarded by synchronizing on the list itself.
 */
package com.milavan.wireless.transfer.locus.accs;

import com.milavan.wireless.locus.util.GzipUtils;
import com.milavan.wireless.locus.util.StringUtils;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.TaoBaseService;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class OctansAccsProducer {

    private static OctansAccsProducer instance;

    /**
     * Creates the single instance on first use under the class lock. The send methods and the
     * static callbacks both go through it, so they share one listener list.
     */
    public static OctansAccsProducer getInstance(){
        if(instance==null){
            synchronized (OctansAccsProducer.class){
                if(instance==null)instance=new OctansAccsProducer();
            }
        }
        return instance;
    }

    private OctansAccsProducer() {
    }

    private List<DataIdAndListener> accsResponseListeners = new LinkedList<DataIdAndListener>();

    /**
     * The listener is registered before sending, so a reply that arrives quickly still finds its
     * entry. The data is compressed with the same UTF-8 charset the callback service uses to
     * decode replies.
     */
    void sendRequest(String uid,String data,String requestId,IAccsResponseListener listener,Object tag){
        DataIdAndListener dataIdAndListener = addAccsResponseListener(requestId,listener, tag);
        byte[] dataAfterZip = GzipUtils.compressForGzip(data, OctansCallbackService.CHARSETNAME_DEFAULT);
        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(uid, OctansCallbackService.SERVER_NAME, dataAfterZip, dataIdAndListener.getDataId(), null, null, null);
        getClient().sendRequest(accsRequest);
    }

    /**
     * Uses the same registration and compression as sendRequest but sends through the client's
     * sendData; its result is matched back by dataId in the same way.
     */
    void sendData(String uid,String data,String requestId,IAccsResponseListener iAccsResponseListener,Object tag){
        DataIdAndListener dataIdAndListener = addAccsResponseListener(requestId,iAccsResponseListener, tag);
        byte[] dataAfterZip = GzipUtils.compressForGzip(data, OctansCallbackService.CHARSETNAME_DEFAULT);

        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(uid, OctansCallbackService.SERVER_NAME, dataAfterZip, dataIdAndListener.getDataId(), null, null, null);

        getClient().sendData(accsRequest);
    }

    /**
     * Any exception while looking up the default client is swallowed, and null is returned.
     */
    private ACCSClient getClient() {
        try {
            return ACCSClient.getAccsClient("default");
        } catch (Exception e) {
        }
        return null;
    }
    private DataIdAndListener addAccsResponseListener(String requestId,IAccsResponseListener accsResponseListener, Object object) {

        synchronized (accsResponseListeners) {
            DataIdAndListener dataIdAndListener = new DataIdAndListener(requestId,accsResponseListener, object);

            accsResponseListeners.add(dataIdAndListener);
            return dataIdAndListener;
        }
    }

    public List<DataIdAndListener> getAccsResponseListeners() {
        return accsResponseListeners;
    }

    static void onResponse(String serviceName, String dataId, int errorCode, String data, TaoBaseService.ExtraInfo extraInfo) {
        callResultListener(serviceName, dataId, errorCode, data, extraInfo);
    }

    static void onSendData(String serviceName, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        callResultListener(serviceName, dataId, errorCode, null, extraInfo);
    }

    /**
     * The search is linear and stops at the first entry whose dataId equals the given one. A blank
     * dataId matches nothing, so such a callback is ignored.
     */
    private static void callResultListener(String serviceName, String dataId, int errorCode, String data, TaoBaseService.ExtraInfo extraInfo) {
        if (getInstance().getAccsResponseListeners() == null) {
            return;
        }
        //取出对应的监听器并移除，仅执行一次
        DataIdAndListener dataIdAndListener = null;
        synchronized (getInstance().getAccsResponseListeners()) {
            int sizeOfAllAccsResponseListeners = getInstance().getAccsResponseListeners().size();

            for (int i = 0; i < sizeOfAllAccsResponseListeners; i++) {
                DataIdAndListener dataIdAndListeneri = getInstance().getAccsResponseListeners().get(i);
                if (dataIdAndListeneri != null && !StringUtils.isBlank(dataId) && dataId.equals(dataIdAndListeneri.getDataId())) {
                    dataIdAndListener = dataIdAndListeneri;
                    getInstance().getAccsResponseListeners().remove(i);
                    break;
                }
            }


            // Because the entry was removed, a second callback for the same dataId finds nothing.
            // The listener runs while the list lock is held, so sends on other threads wait until
            // it returns.
            if (dataIdAndListener != null) {
                dataIdAndListener.getListener().onResponse(serviceName, dataIdAndListener.getRequestId(), errorCode, data, extraInfo, dataIdAndListener.getTag());
            }
        }
    }


    /**
     * Holds one pending request: the caller's requestId and tag, which are handed back to the
     * listener, and a generated dataId that serves as the ACCS key.
     */
    static class DataIdAndListener {

        String requestId;

        String dataId;

        IAccsResponseListener listener;

        Object tag;

        DataIdAndListener(String requestId,IAccsResponseListener listener, Object tag) {
            this.requestId = requestId;
            // A random UUID with its hyphens removed gives 32 lowercase hex characters. Ids
            // therefore stay distinct even when callers reuse a requestId, such as AccsWatcher's
            // fixed startup id.
            this.dataId = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            this.listener = listener;
            this.tag = tag;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getDataId() {
            return dataId;
        }

        public IAccsResponseListener getListener() {
            return listener;
        }

        public Object getTag() {
            return tag;
        }
    }


}
