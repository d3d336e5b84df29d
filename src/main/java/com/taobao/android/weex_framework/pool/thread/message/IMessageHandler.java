/*
 * Common contract for posting, delaying, cancelling and handling Message objects, implemented over
 * an OS Looper or a thread pool.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Message;

public interface IMessageHandler {
  void postMessage(Message message);
  void cancelMessages(int messageId);
  void cancelAllMessages();
  void postMessageDelayed(Message message, long delay);
  void handleMessage(Message msg);
}
