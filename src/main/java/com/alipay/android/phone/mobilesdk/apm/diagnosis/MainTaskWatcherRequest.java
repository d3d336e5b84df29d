/*
 * Records what the main thread runs during a measured window: the MainTaskWatcher singleton feeds
 * each message's dispatch and finish times into this listener. The listener splits elapsed time
 * between Choreographer frame messages and all other messages, and keeps a list of timestamped
 * task names. A request registers itself on construction, but no callback counts anything until
 * onStart sets mStarting. For the CLICK_DELAY biz name it measures click latency instead: a
 * View$PerformClick dispatch stops the window, stores the delay in the watcher and restarts.
 * Totals read -1 until onStop marks the window done.
 */
package com.alipay.android.phone.mobilesdk.apm.diagnosis;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.LinkedList;
import java.util.List;

class MainTaskWatcherRequest implements IMainTaskListener {

	/**
	 * Timestamped task names in arrival order; only entries at or after mRecordingStartTime are
	 * added, and getCachedTasks returns this same list, not a copy.
	 */
	public List<Pair<Long, String>> mCachedTasks;
	public volatile boolean mStarting;
	/**
	 * Gates the three totals: until it is true they return -1 instead of partial sums.
	 */
	public volatile boolean mDone;
	public long mRecordingStartTime;/* 开始捕捉时间 */
	public long mRecordingStopTime;/* 结束捕捉时间 */

	private String bizName;
	private boolean cancelled;
	private long accumulatedDoFrameTime;/* 累加DoFrame时间 */
	private long accumulatedOthersTime;/* 累加非DoFrame时间 */
	private long dispatchTime;/* 当前任务开始分发时间 */
	private String currentTaskName;/* 当前运行中的任务信息 */
	private long lastTaskCost;/* 上一次运行时间 */
	/**
	 * Set only for the CLICK_DELAY biz name; onRestart clears it briefly so that onStop takes the
	 * non-click branch.
	 */
	private boolean clickDelayMode;
	private Pair<Long, String> lastTask;
	private int clickCount;
	/**
	 * Marks a click seen with no PerformClick dispatch yet; a second click while armed cancels the
	 * request, and nothing in this class clears cancelled again.
	 */
	private boolean clickArmed;

	public MainTaskWatcherRequest(String bizName) {
		mCachedTasks = new LinkedList<Pair<Long, String>>();
		this.bizName = bizName;
		MainTaskWatcher.getInstance().setListener(this); // 设置当前监听器
		if ("CLICK_DELAY".equals(this.bizName)) {
			clickDelayMode = true;
		}
	}

	@Override
	public void onStart() {
		mStarting = true;
		mRecordingStartTime = SystemClock.elapsedRealtime();
		if (clickDelayMode) { // 开启监听点击事件
			clickCount++;
			clickArmed = true;
		}
		LoggerFactory.getTraceLogger().info("MainTaskWatcher",
				bizName + " onStart at " + mRecordingStartTime);
	}

	@Override
	public void onRestart(boolean isClicking) {
		if (clickDelayMode) {// 若为点击事件模式
			if (cancelled) {
				return;
			}
			// Two clicks without a PerformClick dispatch between them make the measurement
			// ambiguous, so the request marks itself done and cancelled and stops counting.
			if (isClicking) {
				if (clickArmed) {
					clickArmed = false;
					cancelled = true;
					mStarting = false;
					mDone = true;
					LoggerFactory.getTraceLogger().info("MainTaskWatcher",
							"multiple click delay watcher detected, stop watch");
					return;
				}
				clickArmed = true;
				clickCount++;
			}
			// clickCount is reset to 0 on every dispatched message, so it exceeds 1 only when two
			// click signals arrive with no dispatch between them; such restarts are ignored and
			// the current window keeps running.
			if (clickCount > 1) {
				return;
			}
			// With the flag off, onStop publishes the last message cost through
			// updateTheLastMsgCost, detaches the listener and returns before logging totals; the
			// flag is restored right after.
			clickDelayMode = false;// 暂时关闭点击模式
			if (!mDone) {
				onStop();// 停止计算
			}
			clickDelayMode = true;
		}

		// Resets every counter and the cache, then registers again because onStop removed this
		// listener from the watcher.
		mStarting = true;
		mDone = false;
		mRecordingStopTime = 0;
		currentTaskName = null;
		lastTask = null;
		dispatchTime = 0;
		lastTaskCost = 0;
		accumulatedDoFrameTime = 0;
		accumulatedOthersTime = 0;
		mCachedTasks.clear();
		mRecordingStartTime = SystemClock.elapsedRealtime();
		MainTaskWatcher.getInstance().setListener(this);
		LoggerFactory.getTraceLogger().info("MainTaskWatcher",
				bizName + " onRestart at " + mRecordingStartTime);
	}

	@Override
	public void onStop() {
		mDone = true;
		mStarting = false;
		mRecordingStopTime = SystemClock.elapsedRealtime();
		LoggerFactory.getTraceLogger().info("MainTaskWatcher",
				bizName + " onStop at " + mRecordingStopTime);

		if (!TextUtils.isEmpty(currentTaskName)) {
			// A task still running at stop is charged up to the stop time, e.g. dispatched at 5000
			// and stopped at 5040 adds 40 to one of the two totals; only non-click dispatches set
			// currentTaskName.
			long currentTaskCost = mRecordingStopTime - dispatchTime;
			lastTaskCost = currentTaskCost;
			if (currentTaskName.contains("Choreographer$FrameDisplayEventReceiver")) {
				accumulatedDoFrameTime += currentTaskCost;
			} else {
				accumulatedOthersTime += currentTaskCost;
			}
		}

		if (!clickDelayMode) {
			// hybrid type(do frame or other msg)
			boolean messageQueueIdle = MainTaskWatcher.getInstance().getMessageQueueIdle();
			// When the watcher reports the queue idle, 0 is stored instead of lastTaskCost; this
			// stored value is what a later click-delay stop reads as the cost before touch.
			long theLastMsgCost = messageQueueIdle ? 0 : lastTaskCost;
			LoggerFactory.getTraceLogger().info("MainTaskWatcher",
					"messageQueueIdle = " + messageQueueIdle + ", theLastMsgCost = "
							+ theLastMsgCost);
			MainTaskWatcher.getInstance().updateTheLastMsgCost(theLastMsgCost);
			LoggerFactory.getTraceLogger().info(
					"MainTaskWatcher",
					bizName + ", message queue idle = " + messageQueueIdle
							+ ", update the last msg cost = " + theLastMsgCost);
		} else {
			// click delay type, store the delay result
			long beforeTouch = MainTaskWatcher.getInstance().getTheLastMsgCost();
			long afterTouch = getTotalNaturalTime();
			MainTaskWatcher.getInstance().setClickDelay(new long[] { beforeTouch, afterTouch });
			LoggerFactory.getTraceLogger().info(
					"MainTaskWatcher",
					bizName + ", click delay total time = " + (beforeTouch + afterTouch)
							+ ", the last msg cost before touch = " + beforeTouch
							+ ", the cost from touch to click = " + afterTouch);
		}

		MainTaskWatcher.getInstance().removeListener(this);
		if ("CLICK_DELAY".equals(bizName) && !clickDelayMode) {
			LoggerFactory.getTraceLogger().info("MainTaskWatcher",
					bizName + " stop on invalid, restart later");
			return;
		}

		LoggerFactory.getTraceLogger().info(
				"MainTaskWatcher",
				"onStop -- " + bizName + ", totalDoFrameTime = " + getTotalDoFrameTime()
						+ ", totalOthersTime = " + getTotalOthersTime() + ", totalNaturalTime = "
						+ getTotalNaturalTime());
	}

	@Override
	public void onCancel() {
		// Once done, the results stay readable and cancel has no effect; otherwise the cache is
		// dropped and the listener detached.
		if (mDone) {
			return;
		}
		cancelled = true;
		mCachedTasks.clear();
		MainTaskWatcher.getInstance().removeListener(this);
	}

	@Override
	public void onUpdateDispatchMainTask(long when, String msg) {
		if (!mStarting) {
			return;
		}

		// when dispatching msg execute begin
		if (clickDelayMode) {
			try {
				// Any dispatched message resets the click counter, so the next click signal starts
				// from zero.
				clickCount = 0;
				// The PerformClick dispatch ends the window: onStop stores the click delay, then
				// onRestart(false) opens a new window without counting a click. In this mode
				// dispatches only set dispatchTime and cache no names.
				if (msg.contains("View$PerformClick")) {
					clickArmed = false;
					onStop();
					onRestart(false);
				} else {
					dispatchTime = when;
				}
			} catch (Throwable t) {
				cancelled = true;
				LoggerFactory.getTraceLogger().error("MainTaskWatcher",
						bizName + " onUpdateDispatchMainTask error", t);
			}
		} else {
			dispatchTime = when;
			currentTaskName = msg;
			Pair<Long, String> pair = cacheTask(when, msg);
			if (pair != null) {
				lastTask = pair;
			}
		}
	}

	@Override
	public void onUpdateFinishMainTask(long when, String msg, boolean handlerFinish) {
		if (!mStarting) {
			return;
		}

		// Cost is finish time minus the last dispatch time, e.g. dispatch 1000 and finish 1016 on
		// a Choreographer$FrameDisplayEventReceiver message adds 16 to the frame total and sets
		// lastTaskCost to 16.
		if (dispatchTime != 0) {
			long currentTaskCost = when - dispatchTime;
			if (msg.contains("Choreographer$FrameDisplayEventReceiver")) {
				accumulatedDoFrameTime += currentTaskCost;
			} else {
				accumulatedOthersTime += currentTaskCost;
			}
			lastTaskCost = currentTaskCost;
			currentTaskName = null;
		}

		// Click mode keeps the timing but caches no finish entries.
		if (clickDelayMode)
			return;
		cacheTask(when, msg);
	}

	@Override
	public void onUpdateSubTask(long when, String msg) {
		cacheTask(when, msg);
	}

	private Pair<Long, String> cacheTask(long when, String msg) {
		if (!mStarting) {
			return null;
		}
		// Entries stamped before the window opened are dropped; the check compares the caller's
		// timestamp directly with an elapsedRealtime value, so both must come from that clock.
		if (when < mRecordingStartTime) {
			return null;
		}

		Pair<Long, String> pair = new Pair<Long, String>(when, msg);
		mCachedTasks.add(pair);
		return pair;
	}

	public long getTotalDoFrameTime() {
		return mDone ? accumulatedDoFrameTime : -1;
	}

	public long getTotalOthersTime() {
		return mDone ? accumulatedOthersTime : -1;
	}

	public long getTotalNaturalTime() {
		return mDone ? (mRecordingStopTime - mRecordingStartTime) : -1;
	}

	public List<Pair<Long, String>> getCachedTasks() {
		return mCachedTasks;
	}
}
