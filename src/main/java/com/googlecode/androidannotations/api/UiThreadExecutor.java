/*
 * Runs runnables on the Android main thread, optionally grouped under a string id so a group can
 * be cancelled at once. Each non-empty id maps to a Token whose count rises when a runnable is
 * posted and falls after the handler runs it; the map entry is dropped at zero. An empty id posts
 * untracked.
 */
package com.googlecode.androidannotations.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class UiThreadExecutor {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			Runnable runnable = msg.getCallback();
			if (runnable == null) {
				super.dispatchMessage(msg);
			} else {
				runnable.run();
				// Untracked posts carry no token, so there is nothing to release.
				if (msg.obj != null) {
					releaseToken((Token) msg.obj);
				}
			}
		}
	};

	private static final Map<String, Token> tokensById = new HashMap<String, Token>();

	private UiThreadExecutor() {
	}

	private static Token acquireToken(String id) {
		Token token;
		synchronized (tokensById) {
			token = tokensById.get(id);
			if (token == null) {
				token = new Token(id);
				tokensById.put(id, token);
			}
			token.runnablesCount++;
		}
		return token;
	}

	private static void releaseToken(Token token) {
		synchronized (tokensById) {
			token.runnablesCount--;
			if (token.runnablesCount == 0) {
				String id = token.id;
				Token shouldBeSameToken = tokensById.remove(id);
				// The id may have been cancelled and reused while this runnable waited, so a newer
				// token is put back.
				if (shouldBeSameToken != token) {
					tokensById.put(id, shouldBeSameToken);
				}
			}
		}
	}

	public static void cancelAll(String id) {
		Token token;
		synchronized (tokensById) {
			token = tokensById.remove(id);
		}
		if (token == null) {
			return;
		}
		// Drops every pending runnable posted with this token as its object.
		mainHandler.removeCallbacksAndMessages(token);
	}

	public static void runTask(String id, Runnable runnable, long delay) {
		if ("".equals(id)) {
			mainHandler.postDelayed(runnable, delay);
		} else {
			// postAtTime needs an absolute uptime: uptime 1000 plus delay 500 gives 1500.
			long executionTime = SystemClock.uptimeMillis() + delay;
			mainHandler.postAtTime(runnable, acquireToken(id), executionTime);
		}
	}

	@SuppressWarnings("unused")
	private static final class Token {

		final String id;
		int runnablesCount = 0;

		private Token(String id) {
			this.id = id;
		}

	}

}
