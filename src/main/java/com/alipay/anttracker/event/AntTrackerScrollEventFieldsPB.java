/*
 * Holds one scroll event as a Wire protobuf message of seventeen nullable fields, each bound by
 * @ProtoField to a wire tag and a STRING or INT64 type. Fields are filled either by copying
 * another instance through the one-argument constructor or one tag at a time through fillTagValue,
 * whose TAG_ constants equal the annotation tags. equals and hashCode both walk all seventeen
 * fields in declaration order, and hashCode caches its result in the inherited hashCode field, so
 * every field should be set before hashCode is first called.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerScrollEventFieldsPB extends Message{
  /**
   * Per-field defaults, paired by name with the fields below; the constructors and fillTagValue
   * leave unset fields null and never apply these.
   */
  public static final String DEFAULT_XPATH = "";

  public static final String DEFAULT_SCROLLTOKEN = "";

  public static final String DEFAULT_SCROLLSEQ = "";

  public static final Long DEFAULT_OFFSETX = Long.valueOf(0L);

  public static final Long DEFAULT_OFFSETY = Long.valueOf(0L);

  public static final Long DEFAULT_SPEEDX = Long.valueOf(0L);

  public static final Long DEFAULT_SPEEDY = Long.valueOf(0L);

  public static final String DEFAULT_PAGESEQ = "";

  public static final String DEFAULT_SPM = "";

  public static final String DEFAULT_SCM = "";

  public static final String DEFAULT_BEHAVIORTYPE = "";

  public static final String DEFAULT_ABTEST = "";

  public static final String DEFAULT_ENTITYID = "";

  public static final String DEFAULT_SPMPARAMS = "";

  public static final String DEFAULT_EXTPARAMS = "";

  public static final String DEFAULT_PAGENAME = "";

  public static final String DEFAULT_PAGESUBNAME = "";

  public static final int TAG_XPATH = 1;

  public static final int TAG_SCROLLTOKEN = 2;

  public static final int TAG_SCROLLSEQ = 3;

  public static final int TAG_OFFSETX = 4;

  public static final int TAG_OFFSETY = 5;

  public static final int TAG_SPEEDX = 6;

  public static final int TAG_SPEEDY = 7;

  public static final int TAG_PAGESEQ = 8;

  public static final int TAG_SPM = 9;

  public static final int TAG_SCM = 10;

  public static final int TAG_BEHAVIORTYPE = 11;

  public static final int TAG_ABTEST = 12;

  public static final int TAG_ENTITYID = 13;

  public static final int TAG_SPMPARAMS = 14;

  public static final int TAG_EXTPARAMS = 15;

  public static final int TAG_PAGENAME = 16;

  public static final int TAG_PAGESUBNAME = 17;

  @ProtoField(
      tag = 1,
      type = Message.Datatype.STRING
  )
  public String xpath;

  @ProtoField(
      tag = 2,
      type = Message.Datatype.STRING
  )
  public String scrollToken;

  @ProtoField(
      tag = 3,
      type = Message.Datatype.STRING
  )
  public String scrollSeq;

  /**
   * The INT64 fields are boxed Long so an unset value stays null; equals tells null apart from 0L,
   * though hashCode gives both 0.
   */
  @ProtoField(
      tag = 4,
      type = Message.Datatype.INT64
  )
  public Long offsetX;

  @ProtoField(
      tag = 5,
      type = Message.Datatype.INT64
  )
  public Long offsetY;

  @ProtoField(
      tag = 6,
      type = Message.Datatype.INT64
  )
  public Long speedX;

  @ProtoField(
      tag = 7,
      type = Message.Datatype.INT64
  )
  public Long speedY;

  @ProtoField(
      tag = 8,
      type = Message.Datatype.STRING
  )
  public String pageSeq;

  @ProtoField(
      tag = 9,
      type = Message.Datatype.STRING
  )
  public String spm;

  @ProtoField(
      tag = 10,
      type = Message.Datatype.STRING
  )
  public String scm;

  @ProtoField(
      tag = 11,
      type = Message.Datatype.STRING
  )
  public String behaviorType;

  @ProtoField(
      tag = 12,
      type = Message.Datatype.STRING
  )
  public String abTest;

  @ProtoField(
      tag = 13,
      type = Message.Datatype.STRING
  )
  public String entityId;

  @ProtoField(
      tag = 14,
      type = Message.Datatype.STRING
  )
  public String spmParams;

  @ProtoField(
      tag = 15,
      type = Message.Datatype.STRING
  )
  public String extParams;

  @ProtoField(
      tag = 16,
      type = Message.Datatype.STRING
  )
  public String pageName;

  @ProtoField(
      tag = 17,
      type = Message.Datatype.STRING
  )
  public String pageSubName;

  /**
   * Copies every field reference from the given instance, so the new message compares equal to it;
   * Strings and Longs are immutable, so sharing them is harmless.
   */
  public AntTrackerScrollEventFieldsPB(AntTrackerScrollEventFieldsPB builder) {
    super();
    // A null argument yields a message with every field null, the same as the no-argument
    // constructor.
    if (builder == null){
      return;
    }
    this.xpath = builder.xpath;
    this.scrollToken = builder.scrollToken;
    this.scrollSeq = builder.scrollSeq;
    this.offsetX = builder.offsetX;
    this.offsetY = builder.offsetY;
    this.speedX = builder.speedX;
    this.speedY = builder.speedY;
    this.pageSeq = builder.pageSeq;
    this.spm = builder.spm;
    this.scm = builder.scm;
    this.behaviorType = builder.behaviorType;
    this.abTest = builder.abTest;
    this.entityId = builder.entityId;
    this.spmParams = builder.spmParams;
    this.extParams = builder.extParams;
    this.pageName = builder.pageName;
    this.pageSubName = builder.pageSubName;
  }

  public AntTrackerScrollEventFieldsPB() {
    super();
  }

  /**
   * Sets the one field whose tag matches and returns this so calls can be chained, e.g.
   * fillTagValue(TAG_OFFSETX, 5L).fillTagValue(TAG_XPATH, "a"). A tag outside 1 to 17 matches no
   * case and changes nothing.
   */
  public final AntTrackerScrollEventFieldsPB fillTagValue(int tag, Object value) {
    switch (tag){
      case TAG_XPATH:
        // The cast throws ClassCastException if value is not a String; the INT64 cases below need
        // a Long, so an Integer fails there. A null value clears the field.
        this.xpath = (String) value;
        break;

      case TAG_SCROLLTOKEN:
        this.scrollToken = (String) value;
        break;

      case TAG_SCROLLSEQ:
        this.scrollSeq = (String) value;
        break;

      case TAG_OFFSETX:
        this.offsetX = (Long) value;
        break;

      case TAG_OFFSETY:
        this.offsetY = (Long) value;
        break;

      case TAG_SPEEDX:
        this.speedX = (Long) value;
        break;

      case TAG_SPEEDY:
        this.speedY = (Long) value;
        break;

      case TAG_PAGESEQ:
        this.pageSeq = (String) value;
        break;

      case TAG_SPM:
        this.spm = (String) value;
        break;

      case TAG_SCM:
        this.scm = (String) value;
        break;

      case TAG_BEHAVIORTYPE:
        this.behaviorType = (String) value;
        break;

      case TAG_ABTEST:
        this.abTest = (String) value;
        break;

      case TAG_ENTITYID:
        this.entityId = (String) value;
        break;

      case TAG_SPMPARAMS:
        this.spmParams = (String) value;
        break;

      case TAG_EXTPARAMS:
        this.extParams = (String) value;
        break;

      case TAG_PAGENAME:
        this.pageName = (String) value;
        break;

      case TAG_PAGESUBNAME:
        this.pageSubName = (String) value;
        break;

    }
    // The cached hashCode is not reset here, so filling a field after hashCode was read leaves a
    // stale hash.
    return this;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // The class is final, so instanceof here admits only this exact type.
    if (!(obj instanceof AntTrackerScrollEventFieldsPB)){
      return false;
    }
    AntTrackerScrollEventFieldsPB other = (AntTrackerScrollEventFieldsPB) obj;
    // Compares the seventeen fields pairwise with the two-argument equals helper from Message, in
    // declaration order, stopping at the first mismatch.
    return equals(xpath, other.xpath) &&
           equals(scrollToken, other.scrollToken) &&
           equals(scrollSeq, other.scrollSeq) &&
           equals(offsetX, other.offsetX) &&
           equals(offsetY, other.offsetY) &&
           equals(speedX, other.speedX) &&
           equals(speedY, other.speedY) &&
           equals(pageSeq, other.pageSeq) &&
           equals(spm, other.spm) &&
           equals(scm, other.scm) &&
           equals(behaviorType, other.behaviorType) &&
           equals(abTest, other.abTest) &&
           equals(entityId, other.entityId) &&
           equals(spmParams, other.spmParams) &&
           equals(extParams, other.extParams) &&
           equals(pageName, other.pageName) &&
           equals(pageSubName, other.pageSubName);

  }

  @Override
  public final int hashCode() {
    // Zero means no hash has been stored yet, so a message whose hash really is 0, such as one
    // with all fields null, is recomputed on every call.
    int result = hashCode;
    if (result == 0){
      // Folds the fields as result * 37 + fieldHash, counting a null field as 0. Example: only
      // speedY set to 2 gives 2 after this step's speedY line, then ten more multiplications by
      // 37, with int overflow wrapping silently.
      result = xpath != null ? xpath.hashCode() : 0;
      result = result * 37 + (scrollToken != null ? scrollToken.hashCode() : 0);
      result = result * 37 + (scrollSeq != null ? scrollSeq.hashCode() : 0);
      result = result * 37 + (offsetX != null ? offsetX.hashCode() : 0);
      result = result * 37 + (offsetY != null ? offsetY.hashCode() : 0);
      result = result * 37 + (speedX != null ? speedX.hashCode() : 0);
      result = result * 37 + (speedY != null ? speedY.hashCode() : 0);
      result = result * 37 + (pageSeq != null ? pageSeq.hashCode() : 0);
      result = result * 37 + (spm != null ? spm.hashCode() : 0);
      result = result * 37 + (scm != null ? scm.hashCode() : 0);
      result = result * 37 + (behaviorType != null ? behaviorType.hashCode() : 0);
      result = result * 37 + (abTest != null ? abTest.hashCode() : 0);
      result = result * 37 + (entityId != null ? entityId.hashCode() : 0);
      result = result * 37 + (spmParams != null ? spmParams.hashCode() : 0);
      result = result * 37 + (extParams != null ? extParams.hashCode() : 0);
      result = result * 37 + (pageName != null ? pageName.hashCode() : 0);
      result = result * 37 + (pageSubName != null ? pageSubName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

}
