/*
 * Runs each task on one shared Timer thread, first after period ms and then every period ms; a
 * scheduling error is only logged.
 */
package com.milavan.wireless.divine.sdk.electric.power;

import com.milavan.android.log.CNLog;

import java.util.Timer;
import java.util.TimerTask;

public class CNTimer {

	private static final Timer timer = new Timer();

	public static void schedule(long period, TimerTask task) {
		try {
			timer.schedule(task, period, period);
			CNLog.v("add one timer task!");
		} catch (Exception e) {
			CNLog.e(e);

		}
	}
}
