/*
 * Base class for timeout monitors: a subclass supplies timeout(), which runs once the delay has
 * elapsed after start(). When BasePoster is enabled, the timeout is registered as a one-shot
 * BasePoster task, and start()/stop() drive the shared poster. Otherwise the task is posted
 * directly on the timer thread handler.
 */
package com.alipay.android.phone.mobilesdk.apm.anr.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

abstract class TimeOuter {
	
	protected long mTimeoutInterval;
	private Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			timeout();
		}
	};
	
	/**
	 * @param delayInterval 毫秒（执行单次）
	 */
	public TimeOuter(long delayInterval) {
		// Zero is replaced by 1000 ms; other values are kept as given.
		if (0 == delayInterval) {
			delayInterval = 1000;
		}
		this.mTimeoutInterval = delayInterval;
		
		if (BasePoster.isEnable()) {
			// Registered at construction, so its countdown runs from now until BasePoster.start()
			// resets or re-arms it.
			BasePoster.register(timeoutTask, mTimeoutInterval, true);
		}
	}
	
	abstract void timeout();
	
	public void start() {
		if (BasePoster.isEnable()) {
			BasePoster.start();
		} else {
			try {
				HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(timeoutTask);
				// Removing first restarts the countdown instead of queuing a second timeout.
				HandlerThreadFactory.getTimerThreadHandler().postDelayed(timeoutTask, mTimeoutInterval);
			} catch (IllegalMonitorStateException e) {
				LoggerFactory.getTraceLogger().warn("TimeOuter", e);
			} catch (IllegalStateException e) {
				LoggerFactory.getTraceLogger().warn("TimeOuter", e);
			}
		}
		
	}
	
	public void stop() {
		if (BasePoster.isEnable()) {
			// Stops the whole shared poster, which halts every registered task, not only this one.
			BasePoster.stop();
		} else {
			try {
				HandlerThreadFactory.getTimerThreadHandler().removeCallbacks(timeoutTask);
			} catch (IllegalMonitorStateException e) {
				LoggerFactory.getTraceLogger().warn("TimeOuter", e);
			}
		}
	}
}
