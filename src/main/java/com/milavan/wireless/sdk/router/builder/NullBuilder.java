/*
 * Do-nothing IBuilder: each setter returns the same instance without keeping anything, each route
 * and pop method returns at once, and fragment() returns null. Callers can therefore chain and
 * route without branching, but nothing is navigated, no ticket is made and no RouteCallback is
 * ever invoked.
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

/**
 * Has no fields, so any number of callers may share one instance.
 */
public class NullBuilder implements IBuilder {


	/**
	 * The ticket is dropped, and a later route creates none either.
	 */
	@Override
	public IBuilder setTicket(String ticket) {
		return this;
	}

	@Override
	public IBuilder setFlag(int flag) {
		return this;
	}

	@Override
	public IBuilder addFlag(int flag) {
		return this;
	}

	@Override
	public IBuilder setTransition(int enterAnim, int exitAnim) {
		return this;
	}

	@Override
	public IBuilder activity(Activity activity, int requestCode) {
		return this;
	}

	@Override
	public IBuilder fragment(Fragment fragment, int requestCode) {
		return this;
	}

	@Override
	public IBuilder fragment(android.app.Fragment fragment, int requestCode) {
		return this;
	}

	/**
	 * The bundle is neither read nor kept, so null is accepted like any other value.
	 */
	@Override
	public IBuilder paramBundle(Bundle bundle) {
		return this;
	}

	/**
	 * Values of any type, null included, are discarded without any conversion.
	 */
	@Override
	public IBuilder paramObject(String key, Object value) {
		return this;
	}

	@Override
	public IBuilder paramString(String key, String value) {
		return this;
	}

	@Override
	public IBuilder paramBoolean(String key, boolean value) {
		return this;
	}

	@Override
	public IBuilder paramShort(String key, short value) {
		return this;
	}

	@Override
	public IBuilder paramInt(String key, int value) {
		return this;
	}

	@Override
	public IBuilder paramLong(String key, long value) {
		return this;
	}

	@Override
	public IBuilder paramDouble(String key, double value) {
		return this;
	}

	@Override
	public IBuilder paramByte(String key, byte value) {
		return this;
	}

	@Override
	public IBuilder paramChar(String key, char value) {
		return this;
	}

	@Override
	public IBuilder paramFloat(String key, float value) {
		return this;
	}

	@Override
	public IBuilder paramCharSequence(String key, CharSequence value) {
		return this;
	}

	@Override
	public IBuilder paramParcelable(String key, Parcelable value) {
		return this;
	}

	@Override
	public IBuilder paramParcelableArray(String key, Parcelable[] value) {
		return this;
	}

	@Override
	public IBuilder paramParcelableArrayList(String key,
												   ArrayList<? extends Parcelable> value) {
		return this;
	}

	@Override
	public IBuilder paramSparseParcelableArray(String key,
													 SparseArray<? extends Parcelable> value) {
		return this;
	}

	@Override
	public IBuilder paramIntegerArrayList(String key, ArrayList<Integer> value) {
		return this;
	}

	@Override
	public IBuilder paramStringArrayList(String key,ArrayList<String> value) {
		return this;
	}

	@Override
	public IBuilder paramCharSequenceArrayList(String key,
													 ArrayList<CharSequence> value) {
		return this;
	}

	@Override
	public IBuilder paramSerializable(String key,Serializable value) {
		return this;
	}

	@Override
	public IBuilder paramByteArray(String key, byte[] value) {
		return this;
	}

	@Override
	public IBuilder paramShortArray(String key, short[] value) {
		return this;
	}

	@Override
	public IBuilder paramCharArray(String key, char[] value) {
		return this;
	}

	@Override
	public IBuilder paramFloatArray(String key, float[] value) {
		return this;
	}

	@Override
	public IBuilder paramCharSequenceArray(String key, CharSequence[] value) {
		return this;
	}

	/**
	 * Returns at once; nothing is logged and no ticket is created.
	 */
	@Override
	public void route() {

	}

	/**
	 * The callback is never called, not even with an error, so code waiting on it gets no answer.
	 */
	@Override
	public void route(RouteCallback callback) {

	}

	/**
	 * There are no argument checks here: a null activity or a negative requestCode is not
	 * reported, unlike in Builder.
	 */
	@Override
	public void route(Activity activity, int requestCode, RouteCallback callback) {

	}

	@Override
	public void route(Fragment fragment, int requestCode, RouteCallback callback) {

	}

	@Override
	public void route(android.app.Fragment fragment, int requestCode, RouteCallback callback) {

	}

	/**
	 * Always null, so callers must check for null before using the Fragment.
	 */
	@Override
	public Fragment fragment() {
		return null;
	}

	/**
	 * Pop requests are dropped without building any PopData.
	 */
	@Override
	public void popSpecifyActivitys() {

	}

	@Override
	public void popActivitysAfterSpecifyActivity() {

	}

	@Override
	public void popActivitysAfterSpecifyActivity(boolean anchorLastMost, boolean popAnchor) {

	}

	/**
	 * The given PopData is left untouched and AppPopManager is not called.
	 */
	@Override
	public void popActivitys(AppPopManager.PopData popData) {

	}
}
