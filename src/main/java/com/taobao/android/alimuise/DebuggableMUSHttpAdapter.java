/*
 * Wraps an HTTP adapter so that, while a network inspector is connected, requests from an instance
 * with a positive id get a listener that forwards every callback to the caller's listener and also
 * reports the request, response headers and body to NetworkEventReporter. Reports run inline on
 * the callback thread, or, when async reporting is enabled, on a HandlerThread that is started
 * lazily and shared by this adapter's later requests. Response headers are stored on the listener
 * when they arrive and read when the finish event is reported. Two small classes adapt MUSRequest
 * and MUSResponse into the inspector's request and response views. The delegate adapter is called
 * from a finally block, so the request is still sent if setting up reporting throws.
 */
package com.taobao.android.alimuise;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.android.weex.inspector.Network;
import com.taobao.android.weex.inspector.NetworkEventReporter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.module.builtin.stream.Status;
import com.taobao.android.weex_framework.util.MUSLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DebuggableMUSHttpAdapter implements IMUSHttpAdapter {

  private static final String TAG = "MUSHttpAdapterProxy";

  private final IMUSHttpAdapter mMUSHttpAdapter;

  /**
   * When true, the first instrumented request starts mEventReportThread so that reporting leaves
   * the network callback thread.
   */
  private boolean mEnableAsyncReport;

  /**
   * Created and started once, on the first instrumented request, then reused for every later one.
   */
  private HandlerThread mEventReportThread;

  DebuggableMUSHttpAdapter(boolean enableAsyncReport) {
    this.mMUSHttpAdapter = new MUSHttpAdapter();
    mEnableAsyncReport = enableAsyncReport;
  }

  DebuggableMUSHttpAdapter(IMUSHttpAdapter musHttpAdapter, boolean enableAsyncReport) {
    // A null delegate falls back to a fresh MUSHttpAdapter, so mMUSHttpAdapter is never null.
    if (musHttpAdapter == null) {
      this.mMUSHttpAdapter = new MUSHttpAdapter();
    } else {
      this.mMUSHttpAdapter = musHttpAdapter;
    }
    mEnableAsyncReport = enableAsyncReport;
  }

  @Override
  public void sendRequest(MUSRequest request, HttpRequestListener listener) {
    try {
      // Requests that fail any of these checks keep the caller's listener unchanged and produce no
      // inspector events.
      if (request != null && request.requestContext != null
          && request.requestContext.instanceId > 0 && NetworkEventReporter.getInstance().isConnected()) {
        Looper looper = null;
        if (mEnableAsyncReport && mEventReportThread == null) {
          mEventReportThread = new HandlerThread("weex-network-inspector");
          mEventReportThread.start();
        }
        if (mEventReportThread != null) {
          // getLooper waits until the started thread has prepared its looper, so the looper passed
          // on is ready to accept posts.
          looper = mEventReportThread.getLooper();
        }
        // A null looper, when async reporting is off, makes the wrapper report inline on whichever
        // thread delivers the callbacks.
        listener = new InternalNetworkListener(request, listener, looper);
      }
    } catch (Throwable throwable) {
      MUSLog.e(TAG, "unexpected error when send network request", throwable);
    } finally {
      try {
        // If wrapping threw, listener still holds the caller's original listener, so the request
        // goes out unreported.
        mMUSHttpAdapter.sendRequest(request, listener);
      } catch (Throwable throwable) {
        MUSLog.e(TAG, throwable);
      }
    }
  }

  /**
   * Decorates the caller's listener. It always forwards the callback first, then reports to the
   * inspector under one request id from the reporter, which links the start and finish events.
   */
  private static class InternalNetworkListener implements HttpRequestListener {

    private final MUSRequest mRequest;

    private final HttpRequestListener mListener;

    private final NetworkEventReporter mNetworkEventReporter;

    private final int mUniqueRequestId;

    private final MUSRequest.RequestContext mRequestContext;

    private Map<String, List<String>> mResponseHeaders;

    private Handler mHandler;

    InternalNetworkListener(final MUSRequest request, HttpRequestListener listener, Looper looper) {
      mRequest = request;
      mListener = listener;
      mNetworkEventReporter = NetworkEventReporter.getInstance();
      mUniqueRequestId = mNetworkEventReporter.nextRequestId();
      mRequestContext = mRequest.requestContext;

      if (looper != null) {
        mHandler = new Handler(looper);
      }
    }

    @Override
    public void onHttpStart() {
      mListener.onHttpStart();
      doReport(new Reportable() {
        @Override
        public void report(InternalNetworkListener listener) {
          final MUSInspectorRequest inspectorRequest = new MUSInspectorRequest(mUniqueRequestId, mRequest);
          mNetworkEventReporter.requestWillBeSent(mRequestContext.instanceId, inspectorRequest, mRequestContext.resourceType);
        }
      });
    }

    @Override
    public void onHeadersReceived(int i, Map<String, List<String>> headers) {
      mListener.onHeadersReceived(i, headers);
      // Kept for the finish report. If no headers arrive before onHttpFinish, the exchange is
      // reported as failed.
      mResponseHeaders = headers;
    }

    @Override
    public void onHttpFinish(MUSResponse response) {
      mListener.onHttpFinish(response);

      final MUSResponse finalResponse = response;

      doReport(new Reportable() {
        @Override
        public void report(InternalNetworkListener listener) {
          // Checked again at report time, because the inspector may have disconnected since the
          // request started or while this task waited on the handler.
          if (!mNetworkEventReporter.isConnected()) {
            return;
          }
          // A null response or missing headers ends the exchange as failed, and no response or
          // body events are sent.
          if (finalResponse == null || mResponseHeaders == null) {
            mNetworkEventReporter.httpExchangeFailed(mRequestContext.instanceId,
                mUniqueRequestId, "failed to get response");
          } else {
            final MUSInspectorResponse inspectorResponse = new MUSInspectorResponse(mUniqueRequestId,
                mRequest, finalResponse, mResponseHeaders);
            mNetworkEventReporter.responseHeadersReceived(mRequestContext.instanceId,
                inspectorResponse, mRequestContext.resourceType);
            // A null or empty body reports a read failure even after headers succeeded. A 5-byte
            // body sends dataReceived with 5, 5 and then responseReadFinished with 5.
            if (finalResponse.originalData != null && finalResponse.originalData.length > 0) {
              final int length = finalResponse.originalData.length;
              mNetworkEventReporter
                  .dataReceived(mRequestContext.instanceId, mUniqueRequestId,
                      length, length, finalResponse.originalData);
              mNetworkEventReporter
                  .responseReadFinished(mRequestContext.instanceId, mUniqueRequestId, length);
            } else {
              mNetworkEventReporter
                  .responseReadFailed(mRequestContext.instanceId, mUniqueRequestId,
                      "failed to read response body");
            }
          }
        }
      });
    }

    @Override
    public void onHttpUploadProgress(int i) {
      mListener.onHttpUploadProgress(i);
    }

    @Override
    public void onHttpResponseProgress(int i) {
      mListener.onHttpResponseProgress(i);
    }

    /**
     * Routes a report either to the handler thread or to an inline call. In both paths exceptions
     * are logged and never reach the network callback.
     */
    private void doReport(final Reportable reportable) {
      if (reportable == null) {
        return;
      }
      if (mHandler != null) {
        // The posted task holds the listener only weakly. If the listener is collected before the
        // task runs, the event is dropped.
        final WeakReference<InternalNetworkListener> weakSelf = new WeakReference<>(this);
        mHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              if (weakSelf != null) {
                final InternalNetworkListener listener = weakSelf.get();
                if (listener != null) {
                  reportable.report(listener);
                }
              }
            } catch (Throwable throwable) {
              MUSLog.e(TAG, "unexpected error when report network events", throwable);
            }
          }
        });
      } else {
        try {
          reportable.report(this);
        } catch (Throwable throwable) {
          MUSLog.e(TAG, "unexpected error when report network events", throwable);
        }
      }
    }

    /**
     * One deferred reporting step, run against the listener that scheduled it.
     */
    private interface Reportable {

      void report(InternalNetworkListener listener);

    }
  }

  /**
   * Read-only inspector view of a MUSRequest. The request's params map is exposed as its headers.
   */
  private static class MUSInspectorRequest implements Network.InspectorRequest {

    private final MUSRequest mRequest;

    private final int mRequestId;

    MUSInspectorRequest(int requestId, MUSRequest request) {
      mRequest = request;
      mRequestId = requestId;
    }

    @Override
    public Map<String, String> headersMap() {
      return mRequest.params;
    }

    @Override
    public int id() {
      return mRequestId;
    }

    @Override
    public String url() {
      return mRequest.url;
    }

    @Override
    public String method() {
      return mRequest.method;
    }

    @Override
    public byte[] body() {
      if (mRequest != null && mRequest.body != null) {
        // String.getBytes uses the platform default charset.
        return mRequest.body.getBytes();
      }
      return null;
    }
  }

  private static class MUSInspectorResponse implements Network.InspectorResponse {

    private final MUSRequest mRequest;
    private final MUSResponse mResponse;
    private final int mRequestId;
    private final int mStatusCode;
    private final String mStatusText;
    private final Map<String, List<String>> mResponseHeaders;

    MUSInspectorResponse(int requestId, MUSRequest request, MUSResponse response, Map<String, List<String>> responseHeaders) {
      mRequest = request;
      mRequestId = requestId;
      mResponse = response;
      // A non-numeric status code throws here. The exception is caught in doReport, so no response
      // events are sent for that exchange.
      mStatusCode = Integer.parseInt(response.statusCode);
      mStatusText = resolveStatusText(response.statusCode, responseHeaders);
      mResponseHeaders = responseHeaders;
    }

    private static String resolveStatusText(String statusCode, Map<String, List<String>> responseHeaders) {
      // Without headers the status text is a connect-failure marker, not the text for the status
      // code.
      if (responseHeaders == null) {
        return "ERR_CONNECT_FAILED";
      }
      return Status.getStatusText(statusCode);
    }

    @Override
    public Map<String, String> headersMap() {
      final Map<String, String> headers = new HashMap<>();
      // Each header's value list is flattened with List.toString, so values a and b become "[a,
      // b]".
      for (Map.Entry<String, List<String>> entry : mResponseHeaders.entrySet()) {
        headers.put(entry.getKey(), entry.getValue().toString());
      }
      return headers;
    }

    @Override
    public int connectionId() {
      // No connection details are available, so it reports a fixed -1 id and, below, no reuse.
      return -1;
    }

    @Override
    public boolean connectionReused() {
      return false;
    }

    @Override
    public int requestId() {
      return mRequestId;
    }

    @Override
    public int statusCode() {
      return mStatusCode;
    }

    @Override
    public String reasonPhrase() {
      return mStatusText;
    }

    @Override
    public String url() {
      return mRequest.url;
    }

    @Override
    public boolean fromDiskCache() {
      // True only when extendParams holds a String "requestType" equal to "cache", ignoring case.
      // Anything else, including a missing map, counts as not cached.
      final Map<String, Object> extendParams = mResponse.extendParams;
      if (extendParams != null) {
        final Object type = extendParams.get("requestType");
        if (type != null && type instanceof String) {
          return "cache".equalsIgnoreCase(type.toString());
        }
      }
      return false;
    }
  }
}
