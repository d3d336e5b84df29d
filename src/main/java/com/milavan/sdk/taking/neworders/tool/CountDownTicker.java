/*
 * Turns an Android countdown timer into an endless periodic tick that forwards each tick to a
 * weakly held callback, so the timer does not keep that callback alive.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 一个只会感知到心跳的CountDownTimer
 */
public class CountDownTicker extends CountDownTimer {
	private final WeakReference<Callback> reference;

	public CountDownTicker(Callback adapter, long countDownInterval) {
		// Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice onFinish is never
		// reached.
		super(Integer.MAX_VALUE, countDownInterval);
		this.reference = new WeakReference<Callback>(adapter);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (reference.get() != null) {
			reference.get().onTick();
		}
	}

	@Override
	public void onFinish() {
		// Noop.
	}

	public interface Callback {
		void onTick();
	}
}
