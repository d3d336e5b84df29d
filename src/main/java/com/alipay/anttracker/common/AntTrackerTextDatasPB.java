/*
 * Carries the text part of a report batch: a business type string under tag 1 and a repeated list
 * of content strings under tag 2. Instances are filled tag by tag through fillTagValue or cloned
 * from another instance, and equals and hashCode work over both fields.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerTextDatasPB extends Message {
	public static final String DEFAULT_BIZTYPE = "";
	public static final List<String> DEFAULT_CONTENTS = Collections.emptyList();
	public static final int TAG_BIZTYPE = 1;
	public static final int TAG_CONTENTS = 2;
	@ProtoField(type = Datatype.STRING, tag = TAG_BIZTYPE)
	public String bizType;
	@ProtoField(type = Datatype.STRING, label = Label.REPEATED, tag = TAG_CONTENTS)
	public List<String> contents;

	public AntTrackerTextDatasPB(AntTrackerTextDatasPB copyFrom) {
		super();
		// A null source leaves both fields null, the same as the no-argument constructor.
		if (copyFrom == null) {
			return;
		} else {
			// Strings are immutable, so sharing the reference with the source is enough.
			bizType = copyFrom.bizType;
			contents = copyOf(copyFrom.contents);
		}
	}

	public AntTrackerTextDatasPB() {

	}

	public final AntTrackerTextDatasPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_BIZTYPE:
			bizType = (String) object;
			break;
		case TAG_CONTENTS:
			contents = immutableCopyOf((List<String>) object);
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
		} else if (!(obj instanceof AntTrackerTextDatasPB)) {
			return false;
		} else {
			AntTrackerTextDatasPB o = (AntTrackerTextDatasPB) obj;
			return equals(bizType, o.bizType) && equals(contents, o.contents);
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
			int result = (bizType != null ? bizType.hashCode() : 0);
			// A null bizType adds 0 but null contents adds 1, so an empty message hashes to 0*37+1
			// = 1 and is cached after the first call; a result of 0 would be recomputed each time,
			// because 0 marks an uncached value.
			hashCode = result = (result * 37 + (contents != null ? contents.hashCode() : 1));
			return result;
		} else {
			return ret;
		}
	}
}
