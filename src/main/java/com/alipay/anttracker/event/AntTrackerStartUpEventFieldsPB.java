/*
 * Holds one start-up event as a Wire protobuf message of five nullable String fields, each bound
 * by @ProtoField to a wire tag. Fields come from copying another instance through the one-argument
 * constructor or from fillTagValue, one tag at a time. equals compares all five fields, and
 * hashCode folds them and caches the result in the inherited hashCode field.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerStartUpEventFieldsPB extends Message{
  public static final String DEFAULT_STARTUPID = "";

  public static final String DEFAULT_STARTUPURL = "";

  public static final String DEFAULT_STARTUPTYPE = "";

  public static final String DEFAULT_BUNDLEID = "";

  public static final String DEFAULT_COMPONENTNAME = "";

  public static final int TAG_STARTUPID = 1;

  public static final int TAG_STARTUPURL = 2;

  public static final int TAG_STARTUPTYPE = 3;

  public static final int TAG_BUNDLEID = 4;

  public static final int TAG_COMPONENTNAME = 5;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public String startUpId;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public String startUpUrl;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public String startUpType;

  @ProtoField(
      tag = 4,
      type = Message.Datatype.STRING
  )
  public String bundleId;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.STRING
  )
  public String componentName;

  /**
   * Copies the five field references; a null argument leaves every field null.
   */
  public AntTrackerStartUpEventFieldsPB(AntTrackerStartUpEventFieldsPB builder) {
    super();
    if (builder == null){
      return;
    }
    this.startUpId = builder.startUpId;
    this.startUpUrl = builder.startUpUrl;
    this.startUpType = builder.startUpType;
    this.bundleId = builder.bundleId;
    this.componentName = builder.componentName;
  }

  public AntTrackerStartUpEventFieldsPB() {
    super();
  }

  /**
   * Casts value to String and stores it in the field for tag, returning this for chaining; an
   * unknown tag is ignored, and a non-String value throws ClassCastException.
   */
  public final AntTrackerStartUpEventFieldsPB fillTagValue(int tag, Object value) {
    switch (tag){
      case TAG_STARTUPID:
        this.startUpId = (String) value;
        break;

      case TAG_STARTUPURL:
        this.startUpUrl = (String) value;
        break;

      case TAG_STARTUPTYPE:
        this.startUpType = (String) value;
        break;

      case TAG_BUNDLEID:
        this.bundleId = (String) value;
        break;

      case TAG_COMPONENTNAME:
        this.componentName = (String) value;
        break;

    }
    return this;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AntTrackerStartUpEventFieldsPB)){
      return false;
    }
    AntTrackerStartUpEventFieldsPB other = (AntTrackerStartUpEventFieldsPB) obj;
    // Field-by-field comparison through Message's two-argument equals helper, stopping at the
    // first difference.
    return equals(startUpId, other.startUpId) &&
           equals(startUpUrl, other.startUpUrl) &&
           equals(startUpType, other.startUpType) &&
           equals(bundleId, other.bundleId) &&
           equals(componentName, other.componentName);

  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Recomputes while the cache is 0. Example: with only componentName set, the four leading
    // zeros stay 0 through each multiplication by 37, so the hash equals componentName.hashCode().
    if (result == 0){
      result = startUpId != null ? startUpId.hashCode() : 0;
      result = result * 37 + (startUpUrl != null ? startUpUrl.hashCode() : 0);
      result = result * 37 + (startUpType != null ? startUpType.hashCode() : 0);
      result = result * 37 + (bundleId != null ? bundleId.hashCode() : 0);
      result = result * 37 + (componentName != null ? componentName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

}
