/*
 * Adapts an Android Handler to IMessageHandler; each method delegates to the matching Handler call
 * on the given Looper, and dispatched messages reach the supplied Handler.Callback.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OSMessageHandler extends Handler implements IMessageHandler {
  public OSMessageHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }

  @Override
  public void postMessage(Message message) {
    sendMessage(message);
  }

  @Override
  public void cancelMessages(int messageId) {
    removeMessages(messageId);
  }

  @Override
  public void postMessageDelayed(Message message, long delay) {
    sendMessageDelayed(message, delay);
  }

  @Override
  public void cancelAllMessages() {
    // A null token makes removeCallbacksAndMessages drop every pending message and runnable of
    // this handler.
    removeCallbacksAndMessages(null);
  }
}
