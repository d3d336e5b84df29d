// Stand-in for the app's ARouter build's Postcard: one route request (path, uri, extras, flags,
// transition, the host that starts it, a ticket) that ARouter completes from its route table.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

public final class Postcard extends RouteMeta {
    /** Extra under which the ticket travels to the started page (read back by the app's TicketManager). */
    private static final String KEY_TICKET = "route_inner_ticket";

    private Uri uri;
    private Bundle mBundle;
    private int flags = 0;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private String ticket;
    private Activity activity;
    private Fragment fragmentSupport;
    private android.app.Fragment fragmentApp;
    private int requestCode = -1;
    private NavigationCallback callback;

    public Postcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        this.uri = uri;
        this.mBundle = bundle == null ? new Bundle() : bundle;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public String getTicket() {
        return ticket;
    }

    public Postcard setTicket(String ticket) {
        this.ticket = ticket;
        if (ticket != null) {
            mBundle.putString(KEY_TICKET, ticket);
        }
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragmentSupport() {
        return fragmentSupport;
    }

    public android.app.Fragment getFragmentApp() {
        return fragmentApp;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The page is started from this activity, for a result when requestCode >= 0. */
    public Postcard activity(Activity activity, int requestCode) {
        this.activity = activity;
        if (activity != null) {
            this.requestCode = requestCode;
        }
        return this;
    }

    public Postcard fragment(Fragment fragment, int requestCode) {
        this.fragmentSupport = fragment;
        if (fragment != null) {
            this.requestCode = requestCode;
        }
        return this;
    }

    public Postcard fragment(android.app.Fragment fragment, int requestCode) {
        this.fragmentApp = fragment;
        if (fragment != null) {
            this.requestCode = requestCode;
        }
        return this;
    }

    /** Drops the callback this postcard was routed with. */
    public void releaseCallback() {
        callback = null;
    }

    public Object navigation() {
        return ARouter.getInstance().navigation(null, this, requestCode, null);
    }

    /** Routes this postcard from its host (activity or fragment, if set) and reports to callback. */
    public Object route(NavigationCallback callback) {
        this.callback = callback;
        return ARouter.getInstance().navigation(null, this, requestCode, callback);
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
        }
        return this;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /** Stores the object as JSON through the registered SerializationService. */
    public Postcard withObject(String key, Object value) {
        SerializationService service = ARouter.getInstance().navigation(SerializationService.class);
        if (service != null) {
            mBundle.putString(key, service.object2Json(value));
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withShort(String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Postcard withDouble(String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public Postcard withByte(String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public Postcard withChar(String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public Postcard withFloat(String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public Postcard withCharSequence(String key, CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard withParcelableArray(String key, Parcelable[] value) {
        mBundle.putParcelableArray(key, value);
        return this;
    }

    public Postcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public Postcard withSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        mBundle.putSparseParcelableArray(key, value);
        return this;
    }

    public Postcard withIntegerArrayList(String key, ArrayList<Integer> value) {
        mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public Postcard withStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public Postcard withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        mBundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withByteArray(String key, byte[] value) {
        mBundle.putByteArray(key, value);
        return this;
    }

    public Postcard withShortArray(String key, short[] value) {
        mBundle.putShortArray(key, value);
        return this;
    }

    public Postcard withCharArray(String key, char[] value) {
        mBundle.putCharArray(key, value);
        return this;
    }

    public Postcard withFloatArray(String key, float[] value) {
        mBundle.putFloatArray(key, value);
        return this;
    }

    public Postcard withCharSequenceArray(String key, CharSequence[] value) {
        mBundle.putCharSequenceArray(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "Postcard{uri=" + uri + ", path=" + getPath() + ", group=" + getGroup() + ", type=" + getType()
                + ", tag=" + ticket + ", flags=" + flags + ", requestCode=" + requestCode + ", extras=" + mBundle + "}";
    }
}
