/*
 * Chainable routing request: setters fill a pending route and return the builder, then one of the
 * route overloads, fragment() or a pop method acts on it. Builder does the work on an ARouter
 * Postcard, and NullBuilder accepts the same calls and does nothing.
 */
package com.milavan.wireless.sdk.router.builder;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.milavan.wireless.sdk.router.lifecycle.AppPopManager;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;

import java.io.Serializable;
import java.util.ArrayList;

public interface IBuilder {

	/**
	 * In Builder, each route call that passes its checks replaces this with a freshly created
	 * ticket.
	 */
	IBuilder setTicket(String ticket);

	IBuilder setFlag(int flag);

	/**
	 * Adds to the flags, whereas setFlag replaces them.
	 */
	IBuilder addFlag(int flag);

	IBuilder setTransition(int enterAnim, int exitAnim);


	/**
	 * Stores the host and request code that a later route uses.
	 */
	IBuilder activity(Activity activity,int requestCode);

	IBuilder fragment(Fragment fragment,int requestCode);

	IBuilder fragment(android.app.Fragment fragment,int requestCode);

	/***************************
	 *   parameter's util
	 * ************************/

	IBuilder paramBundle(Bundle bundle);

	IBuilder paramObject(String key, Object value);

	IBuilder paramString(String key, String value);

	IBuilder paramBoolean(String key, boolean value);

	IBuilder paramShort(String key, short value);

	IBuilder paramInt(String key, int value);

	IBuilder paramLong(String key, long value);

	IBuilder paramDouble(String key, double value);

	IBuilder paramByte(String key, byte value);

	IBuilder paramChar(String key, char value);

	IBuilder paramFloat(String key, float value);

	IBuilder paramCharSequence(String key, CharSequence value);

	IBuilder paramParcelable(String key, Parcelable value);

	IBuilder paramParcelableArray(String key, Parcelable[] value);

	IBuilder paramParcelableArrayList(String key,
											 ArrayList<? extends Parcelable> value);

	IBuilder paramSparseParcelableArray(String key,
											   SparseArray<? extends Parcelable> value);

	IBuilder paramIntegerArrayList(String key, ArrayList<Integer> value);

	IBuilder paramStringArrayList(String key,ArrayList<String> value);

	IBuilder paramCharSequenceArrayList(String key,
												  ArrayList<CharSequence> value);

	IBuilder paramSerializable(String key,Serializable value);

	IBuilder paramByteArray(String key, byte[] value);

	IBuilder paramShortArray(String key, short[] value);

	IBuilder paramCharArray(String key, char[] value);

	IBuilder paramFloatArray(String key, float[] value);

	IBuilder paramCharSequenceArray(String key, CharSequence[] value);



	void route();

	void route(RouteCallback callback);

	/**
	 * Builder reports a null host or a negative request code to the callback as an error instead
	 * of routing.
	 */
	void route(Activity activity, int requestCode,RouteCallback callback);

	void route(Fragment fragment, int requestCode,RouteCallback callback);

	void route(android.app.Fragment fragment, int requestCode,RouteCallback callback);

	/**
	 * Returns the routed result as a support Fragment, or null from NullBuilder.
	 */
	Fragment fragment();

	void popSpecifyActivitys();

	void popActivitysAfterSpecifyActivity();

	/**
	 * anchorLastMost and popAnchor are forwarded to the PopData; the no-argument form uses true
	 * and false.
	 */
	void popActivitysAfterSpecifyActivity(boolean anchorLastMost,boolean popAnchor);

	/**
	 * The given PopData gets this builder's destination as its target, and it may be null.
	 */
	void popActivitys(AppPopManager.PopData popData);
}
