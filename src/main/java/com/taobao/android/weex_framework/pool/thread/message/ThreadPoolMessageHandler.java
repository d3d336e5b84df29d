/*
 * Runs messages on an AsyncHandler instead of a Looper and emulates cancellation with one
 * CancelFlag per message what. Each post captures the current flag for its what, and the queued
 * runnable checks that flag before handing the message to the callback. cancelMessages and
 * cancelAllMessages cancel flags and drop them from the map. Runnables already queued then skip
 * their message, while later posts get a fresh flag. All map access goes through one fair lock.
 */
package com.taobao.android.weex_framework.pool.thread.message;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.taobao.android.weex_framework.pool.thread.AsyncHandler;
import com.taobao.android.weex_framework.pool.thread.CancelFlag;
import com.taobao.android.weex_framework.util.RunnableEx;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPoolMessageHandler implements IMessageHandler {
  private final AsyncHandler handler;
  private final Handler.Callback callback;
  /**
   * Live flags keyed by Message.what; every message posted with the same what shares one flag
   * until it is cancelled.
   */
  private final SparseArray<CancelFlag> flagArray = new SparseArray<>();
  private final Lock lock = new ReentrantLock(true);

  public ThreadPoolMessageHandler(Handler.Callback callback, AsyncHandler handlerThread) {
    this.callback = callback;
    this.handler = handlerThread;
  }

  @Override
  public void postMessage(final Message message) {
    // The flag is taken at post time, so a cancel issued after this line but before the run still
    // suppresses the message.
    final CancelFlag cancelFlag = getFlag(message.what, false);
    handler.post(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        if (cancelFlag.isCancelled()) {
          return;
        }
        handleMessage(message);
      }
    });
  }

  @Override
  public void cancelMessages(int messageId) {
    CancelFlag cancelFlag = getFlag(messageId, true);
    if (null != cancelFlag) {
      cancelFlag.cancel();
    }
  }

  private CancelFlag getFlag(int messageId, boolean removeFlag) {
    lock.lock();
    CancelFlag flag = flagArray.get(messageId);
    if (removeFlag) {
      if (null != flag) {
        flagArray.remove(messageId);
      }
    } else {
      // A cancelled flag is replaced as well, so a new post never starts out already cancelled.
      if (null == flag || flag.isCancelled()) {
        flag = new CancelFlag();
        flagArray.put(messageId, flag);
      }
    }
    lock.unlock();
    return flag;
  }

  @Override
  public void postMessageDelayed(final Message message, long delay) {
    final CancelFlag cancelFlag = getFlag(message.what, false);
    handler.postDelayed(new RunnableEx() {
      @Override
      public void safeRun() throws Exception {
        if (cancelFlag.isCancelled()) {
          return;
        }
        handleMessage(message);
      }
    }, delay);
  }

  @Override
  public void handleMessage(Message msg) {
    if (callback != null) {
      callback.handleMessage(msg);
    }
  }

  @Override
  public void cancelAllMessages() {
    lock.lock();
    if (flagArray.size() != 0) {
      for (int i = 0, count = flagArray.size(); i < count; i++) {
        CancelFlag flag = flagArray.valueAt(i);
        if (null != flag) {
          flag.cancel();
        }
      }
    }
    flagArray.clear();
    lock.unlock();
  }
}
