/*
 * Wraps one ARouter Postcard built from a URI and fills it through chained setters, each of which
 * writes into that single Postcard and returns the builder. The route overloads that take a host
 * first check it and the request code. Every route then stamps a ticket from TicketManager onto
 * the Postcard and into its extras, attaches any host, and hands the callback to the Postcard's
 * route. The pop methods do not route: they describe the Postcard's URI and extras as a target for
 * AppPopManager.
 */
package com.milavan.wireless.sdk.router.builder;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.wireless.sdk.router.lifecycle.AppPopManager;
import com.milavan.wireless.sdk.router.ticket.NavCallbackPerformer;
import com.milavan.wireless.sdk.router.ticket.RouteCallback;
import com.milavan.wireless.sdk.router.ticket.TicketManager;
import com.milavan.wireless.sdk.router.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * builder for router
 */
public class Builder implements IBuilder {

	private static final String TAG = "Builder_";

	/**
	 * The only state, shared by all setters, routes and pops, so whatever was set before a route
	 * or pop is what that call uses.
	 */
	private Postcard mPostcard;


	/**
	 * The URI given here fixes the destination for every later route or pop on this builder.
	 */
	public Builder(Uri uri){
		mPostcard= ARouter.getInstance().build(uri);
	}


	/**
	 * Each route overload replaces this ticket through injectTicket once its checks pass, so it
	 * survives only into fragment().
	 */
	@Override
	public Builder setTicket(String ticket){
		mPostcard.setTicket(ticket);
		return this;
	}


	/**
	 * Replaces the whole flag value, while addFlag ORs one more flag into it, so call setFlag
	 * before addFlag when combining them.
	 */
	@Override
	public Builder setFlag(int flag) {
		mPostcard.withFlags(flag);
		return this;
	}

	@Override
	public Builder addFlag(int flag){
		mPostcard.addFlags(flag);
		return this;
	}


	@Override
	public Builder setTransition(int enterAnim, int exitAnim) {
		mPostcard.withTransition(enterAnim, exitAnim);
		return this;
	}

	/**
	 * Records the host activity and request code on the Postcard; the activity route overload
	 * calls this only after its checks pass.
	 */
	@Override
	public Builder activity(Activity activity, int requestCode) {
		mPostcard.activity(activity, requestCode);
		return this;
	}


	@Override
	public Builder fragment(Fragment fragment, int requestCode) {
		mPostcard.fragment(fragment,requestCode);
		return this;
	}


	@Override
	public Builder fragment(android.app.Fragment fragment, int requestCode) {
		mPostcard.fragment(fragment,requestCode);
		return this;
	}



	/**
	 * A null bundle is ignored. When the Postcard already has extras, the new keys are copied into
	 * that existing bundle, overriding equal keys, and it is set back; old {a:1,b:2} plus {b:3}
	 * gives {a:1,b:3}. Only when there are no earlier extras is the caller's bundle itself set.
	 */
	@Override
	public IBuilder paramBundle(Bundle bundle) {

		if(bundle != null){
			Bundle oldBundle = mPostcard.getExtras();

			if(oldBundle != null){
				oldBundle.putAll(bundle);
				bundle = oldBundle;
			}

			mPostcard.with(bundle);
		}

		return this;
	}



	public Builder paramObject(String key, Object value){
		mPostcard.withObject(key,value);
		return this;
	}

	public Builder paramString(String key, String value){
		mPostcard.withString(key,value);
		return this;
	}

	public Builder paramBoolean(String key, boolean value){
		mPostcard.withBoolean(key,value);
		return this;
	}

	public Builder paramShort(String key, short value){
		mPostcard.withShort(key,value);
		return this;
	}

	public Builder paramInt(String key, int value){
		mPostcard.withInt(key,value);
		return this;
	}

	public Builder paramLong(String key, long value){
		mPostcard.withLong(key,value);
		return this;
	}

	public Builder paramDouble(String key, double value){
		mPostcard.withDouble(key,value);
		return this;
	}

	public Builder paramByte(String key, byte value){
		mPostcard.withByte(key,value);
		return this;
	}

	public Builder paramChar(String key, char value){
		mPostcard.withChar(key,value);
		return this;
	}

	public Builder paramFloat(String key, float value){
		mPostcard.withFloat(key,value);
		return this;
	}

	public Builder paramCharSequence(String key, CharSequence value){
		mPostcard.withCharSequence(key,value);
		return this;
	}

	public Builder paramParcelable(String key, Parcelable value){
		mPostcard.withParcelable(key,value);
		return this;
	}

	public Builder paramParcelableArray(String key, Parcelable[] value){
		mPostcard.withParcelableArray(key,value);
		return this;
	}


	public Builder paramParcelableArrayList(String key,
											ArrayList<? extends Parcelable> value){
		mPostcard.withParcelableArrayList(key,value);
		return this;
	}

	public Builder paramSparseParcelableArray(String key,
											  SparseArray<? extends Parcelable> value){
		mPostcard.withSparseParcelableArray(key,value);
		return this;
	}

	public Builder paramIntegerArrayList(String key, ArrayList<Integer> value){
		mPostcard.withIntegerArrayList(key,value);
		return this;
	}

	public Builder paramStringArrayList(String key,ArrayList<String> value){
		mPostcard.withStringArrayList(key,value);
		return this;
	}


	public Builder paramCharSequenceArrayList(String key,
											  ArrayList<CharSequence> value){
		mPostcard.withCharSequenceArrayList(key,value);
		return this;
	}


	public Builder paramSerializable(String key,Serializable value){
		mPostcard.withSerializable(key,value);
		return this;
	}

	public Builder paramByteArray(String key, byte[] value){
		mPostcard.withByteArray(key,value);
		return this;
	}

	public Builder paramShortArray(String key, short[] value){
		mPostcard.withShortArray(key,value);
		return this;
	}


	public Builder paramCharArray(String key, char[] value){
		mPostcard.withCharArray(key,value);
		return this;
	}


	public Builder paramFloatArray(String key, float[] value){
		mPostcard.withFloatArray(key,value);
		return this;
	}


	public Builder paramCharSequenceArray(String key, CharSequence[] value){
		mPostcard.withCharSequenceArray(key,value);
		return this;
	}


	/**
	 * Same as route(null), so a ticket is still created for the null callback before routing.
	 */
	@Override
	public void route() {
		route(null);
	}

	@Override
	public void route(RouteCallback callback) {
		LogUtil.log(TAG + "route (callback) = " + callback);
		// The ticket goes in before route so the Postcard already carries it when the callback is
		// handed over.
		injectTicket(callback);

		mPostcard.route(callback);
	}

	@Override
	public void route(Activity activity, int requestCode, RouteCallback callback) {
		LogUtil.log(TAG + "route (activity,requestCode,callback) = "
				+ activity + "," + requestCode + "," + callback);
		// A requestCode of 0 passes and -1 does not; on rejection the callback gets the error
		// through NavCallbackPerformer, and no ticket is made and no route happens.
		if(activity == null || requestCode < 0){
			NavCallbackPerformer.performNavCallbackOnError(callback,mPostcard,
					"activity is null or requestCode < 0");
			return;
		}

		injectTicket(callback);
		activity(activity,requestCode);
		mPostcard.route(callback);

	}

	@Override
	public void route(Fragment fragment, int requestCode, RouteCallback callback) {
		LogUtil.log(TAG + "route (fragment,requestCode,callback) = "
				+ fragment + "," + requestCode + "," + callback);
		// Same checks as the activity overload, here for a support-library Fragment host.
		if(fragment == null || requestCode < 0){
			NavCallbackPerformer.performNavCallbackOnError(callback,mPostcard,
					"fragment is null or requestCode < 0");
			return;
		}

		injectTicket(callback);
		fragment(fragment,requestCode);
		mPostcard.route(callback);
	}


	@Override
	public void route(android.app.Fragment fragment, int requestCode, RouteCallback callback) {
		LogUtil.log(TAG + "route (fragment,requestCode,callback) = "
				+ fragment + "," + requestCode + "," + callback);
		// Same flow for a framework Fragment; which overload runs depends on the argument's static
		// type.
		if(fragment == null || requestCode < 0){
			NavCallbackPerformer.performNavCallbackOnError(callback,mPostcard,
					"fragment is null or requestCode < 0");
			return;
		}

		injectTicket(callback);
		fragment(fragment,requestCode);
		mPostcard.route(callback);
	}

	/**
	 * Routes with no callback and no injected ticket and casts the result to a support Fragment; a
	 * null result comes back as null, while a result of another type makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public Fragment fragment() {
		LogUtil.log(TAG + "fragment");
		Fragment fragment = (Fragment) mPostcard.route(null);
		LogUtil.log(TAG + "fragment (fragment) = " + fragment);
		return fragment;
	}


	/**
	 * Sets anchorLastMost and popAnchor on, popStackAfterAnchor off and popNonAnchorTargets on,
	 * the opposite of popActivitysAfterSpecifyActivity for the last two flags.
	 */
	@Override
	public void popSpecifyActivitys() {
		LogUtil.log(TAG + "popSpecifyActivitys");
		AppPopManager.PopData popData = new AppPopManager.PopData();
		popData.targetComponent(new AppPopManager.PopData.Component(mPostcard.getUri(),mPostcard.getExtras()));
		popData.anchorLastMost(true);
		popData.popAnchor(true);
		popData.popStackAfterAnchor(false);
		popData.popNonAnchorTargets(true);
		AppPopManager.getInstance().pop(popData);
	}

	/**
	 * Defaults to anchorLastMost true and popAnchor false.
	 */
	@Override
	public void popActivitysAfterSpecifyActivity() {
		popActivitysAfterSpecifyActivity(true,false);
	}

	/**
	 * Always sets popStackAfterAnchor on and popNonAnchorTargets off; the caller picks only the
	 * two anchor flags.
	 */
	@Override
	public void popActivitysAfterSpecifyActivity(boolean anchorLastMost, boolean popAnchor) {
		LogUtil.log(TAG + "popActivitysAfterSpecifyActivity");
		AppPopManager.PopData popData = new AppPopManager.PopData();
		popData.targetComponent(new AppPopManager.PopData.Component(mPostcard.getUri(),mPostcard.getExtras()));
		popData.anchorLastMost(anchorLastMost);
		popData.popAnchor(popAnchor);
		popData.popStackAfterAnchor(true);
		popData.popNonAnchorTargets(false);
		AppPopManager.getInstance().pop(popData);
	}


	/**
	 * Overwrites the caller's target component with this Postcard's URI and extras, so the PopData
	 * passed in is changed; a null popData reaches AppPopManager as null.
	 */
	@Override
	public void popActivitys(AppPopManager.PopData popData) {
		LogUtil.log(TAG + "popActivitys");
		if(popData != null){
			popData.targetComponent(new AppPopManager.PopData.Component(mPostcard.getUri(),mPostcard.getExtras()));
		}
		AppPopManager.getInstance().pop(popData);


	}

	/**
	 * Creates a ticket from the callback, null included, and stores it twice: as the Postcard's
	 * ticket and as the string extra route_inner_ticket, replacing any earlier value under that
	 * key.
	 */
	private void injectTicket(RouteCallback callback){

		String ticket = TicketManager.createTicket(callback);
		mPostcard.setTicket(ticket);

		paramString("route_inner_ticket",ticket);
	}

	@Override
	public String toString() {
		return mPostcard.toString();
	}
}
