/*
 * Routes static logging calls through one swappable LogProxyWorker held in a static field, which
 * by default forwards straight to android.util.Log. Each static wrapper first checks that a worker
 * is set, then wraps the caller's tag with the module prefix and passes the message on, discarding
 * the worker's int result. Installing a different worker with setProxy redirects every later call.
 */
package com.alipay.mediaflow.utils;

import android.util.Log;

public class LogProxy
{

	private static final String TAG = "[MFlowJ]";
	
	/**
	 * Sink contract with five levels, each with and without a throwable; the static wrappers below
	 * use the throwable form only at error level.
	 */
	public interface LogProxyWorker
	{
		public int v(String tag, String msg);

		public int v(String tag, String msg, Throwable tr);

		public int d(String tag, String msg);

		public int d(String tag, String msg, Throwable tr);

		public int i(String tag, String msg);

		public int i(String tag, String msg, Throwable tr);

		public int w(String tag, String msg);

		public int w(String tag, String msg, Throwable tr);

		public int e(String tag, String msg);

		public int e(String tag, String msg, Throwable tr);
	}

	/**
	 * Default worker: each method passes tag, message and throwable unchanged to the matching
	 * android.util.Log call.
	 */
	private static LogProxyWorker sProxy = new LogProxyWorker()
	{
		@Override
		public final int v(String tag, String msg)
		{
			return android.util.Log.v(tag, msg);
		}

		@Override
		public final int v(String tag, String msg, Throwable tr)
		{
			return android.util.Log.v(tag, msg, tr);
		}

		@Override
		public final int d(String tag, String msg)
		{
			return android.util.Log.d(tag, msg);
		}

		@Override
		public final int d(String tag, String msg, Throwable tr)
		{
			return android.util.Log.d(tag, msg, tr);
		}

		@Override
		public final int i(String tag, String msg)
		{
			return android.util.Log.i(tag, msg);
		}

		@Override
		public final int i(String tag, String msg, Throwable tr)
		{
			return android.util.Log.i(tag, msg, tr);
		}

		@Override
		public final int w(String tag, String msg, Throwable tr)
		{
			return android.util.Log.w(tag, msg, tr);
		}

		@Override
		public final int w(String tag, String msg)
		{
			return android.util.Log.w(tag, msg);
		}

		@Override
		public final int e(String tag, String msg)
		{
			return android.util.Log.e(tag, msg);
		}

		@Override
		public final int e(String tag, String msg, Throwable tr)
		{
			return android.util.Log.e(tag, msg, tr);
		}
	};

	public LogProxy()
	{

	}

	/**
	 * Passing null makes every static wrapper skip logging, since each one checks sProxy before
	 * use.
	 */
	public static void setProxy(LogProxyWorker proxy)
	{
		sProxy = proxy;
	}

	public static void v(String tag, String msg)
	{
		if (sProxy != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.v(tag, msg);
		}
	}

	public static void d(String tag, String msg)
	{
		if (sProxy != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.d(tag, msg);
		}
	}

	public static void i(String tag, String msg)
	{
		if (sProxy != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.i(tag, msg);
		}
	}

	public static void e(String tag, String msg)
	{
		if (sProxy != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.e(tag, msg);
		}
	}

	/**
	 * Logs nothing when tr is null; otherwise the full stack trace becomes the message text, sent
	 * through the worker's two-argument error form.
	 */
	public static void e(String tag, Throwable tr)
	{
		if (sProxy != null && tr != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.e(tag, Log.getStackTraceString(tr));
		}
	}

	public static void e(String tag, String msg, Throwable tr)
	{
		if (sProxy != null && tr != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.e(tag, msg, tr);
		}
	}
	
	public static void w(String tag, String msg)
	{
		if (sProxy != null)
		{
			tag = buildTag(TAG, tag);
			sProxy.w(tag, msg);
		}
	}

	/**
	 * Example: with module "[MFlowJ]" and tag "Camera" this returns "[[MFlowJ],Camera]", since the
	 * module already carries its own brackets.
	 */
	private static String buildTag(String module, String tag)
	{
		return "[" + module + "," + tag + "]";
	}
}
