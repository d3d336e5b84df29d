/*
 * Describes an event where the app leaves for an outside target, as three optional protobuf
 * strings: a URL, a package name and a component name. A decoder fills an empty instance through
 * fillTagValue using the tag numbers, and the copy constructor clones another instance. equals and
 * hashCode compare and hash all three strings in the same order.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerAppOutEventFieldsPB extends Message {
	public static final String DEFAULT_APPOUTURL = "";
	public static final String DEFAULT_COMPONENTNAME = "";
	public static final String DEFAULT_PACKAGENAME = "";
	public static final int TAG_APPOUTURL = 1;
	public static final int TAG_COMPONENTNAME = 3;
	/**
	 * Tag numbers are the field numbers on the wire and do not follow declaration order: the
	 * package name is 2 and the component name is 3. Changing either breaks reading of data
	 * encoded with the old numbers.
	 */
	public static final int TAG_PACKAGENAME = 2;
	@ProtoField(type = Datatype.STRING, tag = TAG_APPOUTURL)
	public String appOutUrl;
	@ProtoField(type = Datatype.STRING, tag = TAG_PACKAGENAME)
	public String packageName;
	@ProtoField(type = Datatype.STRING, tag = TAG_COMPONENTNAME)
	public String componentName;

	public AntTrackerAppOutEventFieldsPB(AntTrackerAppOutEventFieldsPB copyFrom) {
		super();
		if (copyFrom == null) {
			return;
		} else {
			appOutUrl = copyFrom.appOutUrl;
			packageName = copyFrom.packageName;
			componentName = copyFrom.componentName;
		}
	}

	public AntTrackerAppOutEventFieldsPB() {

	}

	/**
	 * Each tag writes one field with an unchecked cast; an unknown tag falls through the switch
	 * and leaves the message untouched.
	 */
	public final AntTrackerAppOutEventFieldsPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_APPOUTURL:
			appOutUrl = (String) object;
			break;
		case TAG_PACKAGENAME:
			packageName = (String) object;
			break;
		case TAG_COMPONENTNAME:
			componentName = (String) object;
			break;
		}
		return this;
	}

	/**
	 * Returns true if the given object is equal to this message.
	 * 
	 * @ return <code>true</code> if equal; <code>false</code> otherwise
	 * */
	@Override
	final public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof AntTrackerAppOutEventFieldsPB)) {
			return false;
		} else {
			AntTrackerAppOutEventFieldsPB o = (AntTrackerAppOutEventFieldsPB) obj;
			return equals(appOutUrl, o.appOutUrl) && equals(packageName, o.packageName)
					&& equals(componentName, o.componentName);
		}
	}

	/**
	 * Returns a hash code for this object.
	 * 
	 * @ return A hash code.
	 * */
	@Override
	final public int hashCode() {
		int ret = hashCode;
		if (ret == 0) {
			// When all three strings are null the result is 0, the same value that marks an
			// uncached hash, so such a message recomputes on every call. Non-zero results are
			// cached, so assign the fields before the first call.
			int result = (appOutUrl != null ? appOutUrl.hashCode() : 0);
			result = result * 37 + (packageName != null ? packageName.hashCode() : 0);
			hashCode = result = result * 37 + (componentName != null ? componentName.hashCode() : 0);
			return result;
		} else {
			return ret;
		}
	}
}
