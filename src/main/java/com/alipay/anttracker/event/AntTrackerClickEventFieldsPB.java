/*
 * Records one click or tap on a UI control as a protobuf message: the control's xpath, a clickable
 * flag, x and y coordinates, action and page sequence values, page naming and several string
 * parameter blocks. Values arrive one at a time through fillTagValue, keyed by the TAG_ constants,
 * or all at once through the copy constructor. equals compares all twenty fields. hashCode folds
 * them in xpath-first order with a multiplier of 37 and caches the result in the inherited
 * hashCode field. Every field is public, so set them all before hashCode is first called.
 */
package com.alipay.anttracker.event;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AntTrackerClickEventFieldsPB extends Message {
	public static final String DEFAULT_ABTEST = "";
	public static final String DEFAULT_ACTIONSEQ = "";
	public static final String DEFAULT_ACTIONTOKEN = "";
	public static final String DEFAULT_BEHAVIORTYPE = "";
	public static final String DEFAULT_COMBINETYPE = "";
	public static final String DEFAULT_CONTROLSNAME = "";
	public static final String DEFAULT_ENTITYID = "";
	public static final String DEFAULT_EXTPARAMS = "";
	public static final String DEFAULT_PAGENAME = "";
	public static final String DEFAULT_PAGESEQ = "";
	public static final String DEFAULT_PAGESUBNAME = "";
	public static final String DEFAULT_PAGETYPE = "";
	public static final String DEFAULT_SCM = "";
	public static final String DEFAULT_SDKPARAMS = "";
	public static final String DEFAULT_SPM = "";
	public static final String DEFAULT_SPMPARAMS = "";
	public static final String DEFAULT_XPATH = "";
	/**
	 * Tags run from 1 to 20 with no gaps, but the constants are sorted by name rather than number.
	 * The number is what goes on the wire, so reusing or renumbering one breaks decoding of stored
	 * messages.
	 */
	public static final int TAG_ABTEST = 9;
	public static final int TAG_ACTIONSEQ = 4;
	public static final int TAG_ACTIONTOKEN = 3;
	public static final int TAG_BEHAVIORTYPE = 8;
	public static final int TAG_CLICKABLE = 2;
	public static final int TAG_COMBINETYPE = 16;
	public static final int TAG_CONTROLSNAME = 13;
	public static final int TAG_ENTITYID = 10;
	public static final int TAG_EXTPARAMS = 15;
	public static final int TAG_PAGENAME = 18;
	public static final int TAG_PAGESEQ = 5;
	public static final int TAG_PAGESUBNAME = 19;
	public static final int TAG_PAGETYPE = 17;
	public static final int TAG_SCM = 7;
	public static final int TAG_SDKPARAMS = 20;
	public static final int TAG_SPM = 6;
	public static final int TAG_SPMPARAMS = 14;
	public static final int TAG_XPATH = 1;
	public static final int TAG_XPOS = 11;
	public static final int TAG_YPOS = 12;
	/**
	 * The non-string defaults are boxed false and 0, while the matching fields start as null, so a
	 * field left unset can be told apart from one explicitly set to the default value.
	 */
	public static final Boolean DEFAULT_CLICKABLE = false;
	public static final Integer DEFAULT_XPOS = 0;
	public static final Integer DEFAULT_YPOS = 0;
	// 页面xpath
	@ProtoField(type = Datatype.STRING, tag = TAG_XPATH)
	public String xpath;
	// 是否可点击
	@ProtoField(type = Datatype.BOOL, tag = TAG_CLICKABLE)
	public Boolean clickable;
	// actionToken
	@ProtoField(type = Datatype.STRING, tag = TAG_ACTIONTOKEN)
	public String actionToken;
	// 动作序号
	@ProtoField(type = Datatype.STRING, tag = TAG_ACTIONSEQ)
	public String actionSeq;
	// 页面序号
	@ProtoField(type = Datatype.STRING, tag = TAG_PAGESEQ)
	public String pageSeq;
	// 控件逻辑ID
	@ProtoField(type = Datatype.STRING, tag = TAG_SPM)
	public String spm;
	// 控件内容ID
	@ProtoField(type = Datatype.STRING, tag = TAG_SCM)
	public String scm;
	// 行为类型
	@ProtoField(type = Datatype.STRING, tag = TAG_BEHAVIORTYPE)
	public String behaviorType;
	// ab实验
	@ProtoField(type = Datatype.STRING, tag = TAG_ABTEST)
	public String abTest;
	// 资源位标识
	@ProtoField(type = Datatype.STRING, tag = TAG_ENTITYID)
	public String entityId;
	// eventAction对应的x坐标
	@ProtoField(type = Datatype.INT32, tag = TAG_XPOS)
	public Integer xPos;
	// eventAction对应的y坐标
	@ProtoField(type = Datatype.INT32, tag = TAG_YPOS)
	public Integer yPos;
	// 控件文案
	@ProtoField(type = Datatype.STRING, tag = TAG_CONTROLSNAME)
	public String controlsName;
	// 扩展spm群参数
	@ProtoField(type = Datatype.STRING, tag = TAG_SPMPARAMS)
	public String spmParams;
	// 扩展参数，自定义
	@ProtoField(type = Datatype.STRING, tag = TAG_EXTPARAMS)
	public String extParams;
	// 组合类型
	@ProtoField(type = Datatype.STRING, tag = TAG_COMBINETYPE)
	public String combineType;
	// 页面类型
	@ProtoField(type = Datatype.STRING, tag = TAG_PAGETYPE)
	public String pageType;
	// 页面名称
	@ProtoField(type = Datatype.STRING, tag = TAG_PAGENAME)
	public String pageName;
	// 页面子类型名称
	@ProtoField(type = Datatype.STRING, tag = TAG_PAGESUBNAME)
	public String pageSubName;
	// sdk扩展参数
	@ProtoField(type = Datatype.STRING, tag = TAG_SDKPARAMS)
	public String sdkParams;

	/**
	 * Copies every field reference from the source. All twenty fields are String, Boolean or
	 * Integer, which are immutable, so the copy can be changed without affecting the source.
	 */
	public AntTrackerClickEventFieldsPB(AntTrackerClickEventFieldsPB copyFrom) {
		super();
		// A null source yields a message with every field null, the same as the no-argument
		// constructor.
		if (copyFrom == null) {
			return;
		} else {
			xpath = copyFrom.xpath;
			clickable = copyFrom.clickable;
			actionToken = copyFrom.actionToken;
			actionSeq = copyFrom.actionSeq;
			pageSeq = copyFrom.pageSeq;
			spm = copyFrom.spm;
			scm = copyFrom.scm;
			behaviorType = copyFrom.behaviorType;
			abTest = copyFrom.abTest;
			entityId = copyFrom.entityId;
			xPos = copyFrom.xPos;
			yPos = copyFrom.yPos;
			controlsName = copyFrom.controlsName;
			spmParams = copyFrom.spmParams;
			extParams = copyFrom.extParams;
			combineType = copyFrom.combineType;
			pageType = copyFrom.pageType;
			pageName = copyFrom.pageName;
			pageSubName = copyFrom.pageSubName;
			sdkParams = copyFrom.sdkParams;
		}
	}

	public AntTrackerClickEventFieldsPB() {

	}

	/**
	 * Dispatches on the protobuf tag and casts the value to the field's type. A value of the wrong
	 * type, such as a Long for TAG_XPOS, throws ClassCastException. A tag outside 1 to 20 matches
	 * no case and leaves the message unchanged.
	 */
	public final AntTrackerClickEventFieldsPB fillTagValue(int tag, Object object) {
		switch (tag) {
		case TAG_XPATH:
			xpath = (String) object;
			break;
		case TAG_CLICKABLE:
			clickable = (Boolean) object;
			break;
		case TAG_ACTIONTOKEN:
			actionToken = (String) object;
			break;
		case TAG_ACTIONSEQ:
			actionSeq = (String) object;
			break;
		case TAG_PAGESEQ:
			pageSeq = (String) object;
			break;
		case TAG_SPM:
			spm = (String) object;
			break;
		case TAG_SCM:
			scm = (String) object;
			break;
		case TAG_BEHAVIORTYPE:
			behaviorType = (String) object;
			break;
		case TAG_ABTEST:
			abTest = (String) object;
			break;
		case TAG_ENTITYID:
			entityId = (String) object;
			break;
		// The coordinates are INT32 on the wire and must arrive here as Integer objects.
		case TAG_XPOS:
			xPos = (Integer) object;
			break;
		case TAG_YPOS:
			yPos = (Integer) object;
			break;
		case TAG_CONTROLSNAME:
			controlsName = (String) object;
			break;
		case TAG_SPMPARAMS:
			spmParams = (String) object;
			break;
		case TAG_EXTPARAMS:
			extParams = (String) object;
			break;
		case TAG_COMBINETYPE:
			combineType = (String) object;
			break;
		case TAG_PAGETYPE:
			pageType = (String) object;
			break;
		case TAG_PAGENAME:
			pageName = (String) object;
			break;
		case TAG_PAGESUBNAME:
			pageSubName = (String) object;
			break;
		case TAG_SDKPARAMS:
			sdkParams = (String) object;
			break;
		}
		// Returning this lets a decoder chain calls, for example fillTagValue(TAG_XPOS,
		// 10).fillTagValue(TAG_YPOS, 20).
		return this;
	}

	/**
	 * Returns true if the given object is equal to this message.
	 * 
	 * @ return <code>true</code> if equal; <code>false</code> otherwise
	 * */
	@Override
	final public boolean equals(Object obj) {
		// Identity is checked first. Otherwise the other object must be this final class and every
		// field pair must match, and the check stops at the first difference.
		if (obj == this) {
			return true;
		} else if (!(obj instanceof AntTrackerClickEventFieldsPB)) {
			return false;
		} else {
			AntTrackerClickEventFieldsPB o = (AntTrackerClickEventFieldsPB) obj;
			// Field order here does not change the result. When a field is added, add it both here
			// and in hashCode so the two methods cover the same set.
			return equals(xpath, o.xpath) && equals(clickable, o.clickable) && equals(actionToken, o.actionToken)
					&& equals(actionSeq, o.actionSeq) && equals(pageSeq, o.pageSeq)
					&& equals(spm, o.spm) && equals(scm, o.scm) && equals(behaviorType, o.behaviorType)
					&& equals(abTest, o.abTest) && equals(entityId, o.entityId)
					&& equals(xPos, o.xPos) && equals(yPos, o.yPos) && equals(controlsName, o.controlsName)
					&& equals(spmParams, o.spmParams) && equals(extParams, o.extParams)
					&& equals(combineType, o.combineType) && equals(pageType, o.pageType)
					&& equals(pageName, o.pageName) && equals(pageSubName, o.pageSubName)
					&& equals(sdkParams, o.sdkParams);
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
		// Zero means no hash has been stored yet, so a message whose fields fold to zero is
		// recomputed on every call.
		if (ret == 0) {
			// Each step multiplies the running value by 37 and adds the next field's hash, with
			// null counting as 0. With only xPos = 1 and yPos = 2 set, the value after yPos is
			// 1*37+2 = 39. The eight fields that follow multiply it by 37 eight more times, and
			// the result wraps around under int overflow.
			int result = (xpath != null ? xpath.hashCode() : 0);
			result = result * 37 + (clickable != null ? clickable.hashCode() : 0);
			result = result * 37 + (actionToken != null ? actionToken.hashCode() : 0);
			result = result * 37 + (actionSeq != null ? actionSeq.hashCode() : 0);
			result = result * 37 + (pageSeq != null ? pageSeq.hashCode() : 0);
			result = result * 37 + (spm != null ? spm.hashCode() : 0);
			result = result * 37 + (scm != null ? scm.hashCode() : 0);
			result = result * 37 + (behaviorType != null ? behaviorType.hashCode() : 0);
			result = result * 37 + (abTest != null ? abTest.hashCode() : 0);
			result = result * 37 + (entityId != null ? entityId.hashCode() : 0);
			result = result * 37 + (xPos != null ? xPos.hashCode() : 0);
			result = result * 37 + (yPos != null ? yPos.hashCode() : 0);
			result = result * 37 + (controlsName != null ? controlsName.hashCode() : 0);
			result = result * 37 + (spmParams != null ? spmParams.hashCode() : 0);
			result = result * 37 + (extParams != null ? extParams.hashCode() : 0);
			result = result * 37 + (combineType != null ? combineType.hashCode() : 0);
			result = result * 37 + (pageType != null ? pageType.hashCode() : 0);
			result = result * 37 + (pageName != null ? pageName.hashCode() : 0);
			result = result * 37 + (pageSubName != null ? pageSubName.hashCode() : 0);
			// The final value is both stored in the inherited hashCode field and returned, so
			// later calls take the cached branch.
			hashCode = result = result * 37 + (sdkParams != null ? sdkParams.hashCode() : 0);
			return result;
		} else {
			return ret;
		}
	}
}
