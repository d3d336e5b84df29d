/*
 * Carries the two string fields of a feature event as a Wire protobuf message on tags 1 and 2. The
 * fields are filled by assignment, by copy, or per tag through fillTagValue, and equals and a
 * cached hashCode cover both fields.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerFeatureEventFieldsPB extends Message {

    public static final String DEFAULT_SCENECODE = "";

    public static final String DEFAULT_TRIGGERTYPE = "";

    /**
     * 场景标识
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sceneCode;

    /**
     * 触发类型
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String triggerType;

    public AntTrackerFeatureEventFieldsPB() {
    }

    public AntTrackerFeatureEventFieldsPB(AntTrackerFeatureEventFieldsPB o) {
        super();
        if (o == null) {
            return;
        }
        this.sceneCode = o.sceneCode;
        this.triggerType = o.triggerType;
    }

    /**
     * Tags other than 1 and 2 are ignored and return this unchanged. Both tags take a String, so
     * any other type fails the cast.
     */
    public final AntTrackerFeatureEventFieldsPB fillTagValue(int tag, Object object) {
        switch (tag) {
            case 1: {
                this.sceneCode = (String) object;
            }
            break;
            case 2: {
                this.triggerType = (String) object;
            }
            break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AntTrackerFeatureEventFieldsPB)) {
            return false;
        }

        AntTrackerFeatureEventFieldsPB other = (AntTrackerFeatureEventFieldsPB) o;

        return equals(sceneCode, other.sceneCode)
               && equals(triggerType, other.triggerType);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // For example, a null sceneCode and a triggerType of "a" give 0 * 37 + 97 = 97, which
            // is then cached. If both fields are null the result is 0, which is recomputed on each
            // call.
            result = (sceneCode != null ? sceneCode.hashCode() : 0) * 37;
            result = result + (triggerType != null ? triggerType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final int TAG_SCENECODE = 1;

    public static final int TAG_TRIGGERTYPE = 2;
}
