/*
 * Holds one report batch as a protobuf message with two repeated message fields:
 * AntTrackerAllFieldsPB records under tag 1 and AntTrackerTextDatasPB records under tag 2. A
 * decoder fills an empty instance through fillTagValue, the copy constructor clones another batch,
 * and equals and hashCode work over both lists.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class AntTrackerReportDatasPB extends Message {
	public static final List<AntTrackerAllFieldsPB> DEFAULT_PDATAS = Collections.emptyList();
	public static final List<AntTrackerTextDatasPB> DEFAULT_TDATAS = Collections.emptyList();
	public static final int TAG_PDATAS = 1;
	public static final int TAG_TDATAS = 2;
	@ProtoField(type = Datatype.MESSAGE, label = Label.REPEATED, tag = TAG_PDATAS)
	public List<AntTrackerAllFieldsPB> pdatas;
	@ProtoField(type = Datatype.MESSAGE, label = Label.REPEATED, tag = TAG_TDATAS)
	public List<AntTrackerTextDatasPB> tdatas;

	public AntTrackerReportDatasPB(AntTrackerReportDatasPB copyFrom) {
		super();
		if (copyFrom == null) {
			return;
		} else {
			pdatas = copyOf(copyFrom.pdatas);
			tdatas = copyOf(copyFrom.tdatas);
		}
	}

	public AntTrackerReportDatasPB() {

	}

	public final AntTrackerReportDatasPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_PDATAS:
			// The cast is unchecked, so a value that is not a List fails here with
			// ClassCastException; a tag other than 1 or 2 matches no case and the instance is
			// returned unchanged.
			pdatas = immutableCopyOf((List<AntTrackerAllFieldsPB>) object);
			break;
		case TAG_TDATAS:
			tdatas = immutableCopyOf((List<AntTrackerTextDatasPB>) object);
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
		} else if (!(obj instanceof AntTrackerReportDatasPB)) {
			return false;
		} else {
			AntTrackerReportDatasPB o = (AntTrackerReportDatasPB) obj;
			return equals(pdatas, o.pdatas) && equals(tdatas, o.tdatas);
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
			// A null list hashes as 1 rather than 0, so with both lists null the result is 1*37+1
			// = 38; that value is cached in the inherited hashCode field, so set both lists before
			// the first call.
			int result = (pdatas != null ? pdatas.hashCode() : 1);
			hashCode = result = (result * 37 + (tdatas != null ? tdatas.hashCode() : 1));
			return result;
		} else {
			return ret;
		}
	}
}
