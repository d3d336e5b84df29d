/*
 * A mutable data holder for one order or task entry: identifiers, sender and receiver objects,
 * timestamps, counters, several code strings and nested lists of tags and actions. It holds no
 * logic; each accessor reads or writes a single field with no validation, copying or conversion.
 * Nothing ties related fields together, so a caller that changes one value, such as a batch flag
 * or a code string, must update any related field itself. Nested values such as UrgeInfo,
 * GotCodeInfo, ExceptionActionsDTO and FlowActionsDTO are held as references and stay null until
 * set.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.bean.bgx.BgxFeedback;
import com.milavan.component.bean.bgx.BgxRecommend;
import com.milavan.foundation.bean.AbnormalTagInfo;
import com.milavan.foundation.bean.OrderCustomVO;

import java.util.List;

/**
 * The class relies on the implicit no-argument constructor, so a new instance starts with only the
 * field initializers: -1 for countdownFlag and the three period fields, 0 or false for every other
 * primitive, and null for every reference, including every list.
 */
public class DwdOrderItemDTO {
    protected String actionType;
    /**
     * Every list field in this class is stored and returned by reference. If a caller changes the
     * list it got from a getter, this object sees the change, and a null passed to a setter stays
     * null.
     */
    protected List<CarInfo> carInfoList;
    protected String taskStatusDesc;
    /**
     * Starts at -1 rather than 0, so a fresh instance returns -1 from getCountdownFlag until
     * setCountdownFlag is called.
     */
    protected int countdownFlag = -1;
    protected int sfType;

    protected boolean newBatchDetail;
    protected String secondCat;

    protected String productCode;
    protected String fulfilCode;
    /**
     * The receiver and sender fields are separate references of the same type; passing one object
     * to both setters makes them share it, so a change made through one is seen through the other.
     */
    protected OrderCustomVO receiver;
    protected OrderCustomVO sender;
    protected String mailNo;
    protected int sendType;

    protected int checkBillStatus;

    /**
     * 抢单日期
     */
    protected long graspDate;
    /**
     * 取件日期
     */
    protected long gotDate;
    /**
     * The finishDate, graspDate and gotDate fields start at 0, while the three period fields below
     * start at -1. A reader cannot use one "not set" test for all of them: on a new object
     * getFinishDate returns 0 and getExpectPeroidEnd returns -1.
     */
    protected long finishDate;
    protected long expectPeroidStart = -1L;
    protected long expectPeroidEnd = -1L;
    protected long donePeroidEnd = -1L;
    /**
     * Unlike the period fields above, this long has no initializer and starts at 0.
     */
    protected long expectCheckEnd;
    protected AuditStatusInfo auditStatusInfo;
    protected String remark;
    protected String remarkAllowType;
    protected String createUserId;

    /**
     * taoGotCode, historyVerifiedGotCode, gotCode, gotCodeVerified, blurGotCode and the code
     * inside gotCodeInfo are separate values; no accessor copies or derives one from another.
     */
    protected String taoGotCode;
    protected String historyVerifiedGotCode;
    /**
     * Private, unlike most neighbouring fields, so a subclass reaches it only through getGotCode
     * and setGotCode.
     */
    private String gotCode;

    protected int cardType;


    protected long confirmEndTime;
    protected String applyUserName;
    protected long requireOrderId;
    protected String clientAttributes;

    protected String majorViewCat;
    protected String secondCatName;

    protected int taskStatus;

    protected String operateType;
    protected String taskOrderId;


    /**
     * The aoiId and aoiName fields are private as well, so subclasses must use their accessors.
     */
    private String aoiId;
    private String aoiName;

    /**
     * batchGroupId, batchGroupKey, isBatchGroup and batchGroupOrderCount are stored independently;
     * setting one does not change the others.
     */
    protected long batchGroupId;
    protected String batchGroupKey;
    protected int printStatus;

    protected int arriveCnt;
    /**
     * The explicit 0 matches the default for an int. These counters have no bounds check, so a
     * negative value passed to a setter is kept as given.
     */
    protected int waitArriveCnt = 0;
    protected int expectDoCnt = 0;
    protected long batchExpectEndTm;
    protected String newStatusDesc;
    protected String customerInfoMD5;
    protected List<TagInfo> attractiveTagInfoList;
    protected String gotCodeVerified;
    /**
     * The accessors for this field are isNewTask and setNewTask, which by JavaBeans naming expose
     * a property called newTask. A tool that reads fields directly sees the name isNewTask
     * instead. The same holds for isBatchGroup.
     */
    protected boolean isNewTask;
    protected boolean isBatchGroup;
    protected int batchGroupOrderCount;
    protected List<Integer> taskBelongList;

    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public long getBatchGroupId() {
        return batchGroupId;
    }

    public void setBatchGroupId(long batchGroupId) {
        this.batchGroupId = batchGroupId;
    }


    public String getBatchGroupKey() {
        return batchGroupKey;
    }


    public void setBatchGroupKey(String batchGroupKey) {
        this.batchGroupKey = batchGroupKey;
    }

    public String getNewStatusDesc() {
        return newStatusDesc;
    }

    public void setNewStatusDesc(String newStatusDesc) {
        this.newStatusDesc = newStatusDesc;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getCustomerInfoMD5() {
        return customerInfoMD5;
    }

    public void setCustomerInfoMD5(String customerInfoMD5) {
        this.customerInfoMD5 = customerInfoMD5;
    }

    /**
     * These fields are declared in the middle of the class. Their position has no effect, because
     * a method body may use a field declared later in the class.
     */
    protected List<TagInfo> tagInfoList;
    protected List<AbnormalTagInfo> abnormalTagInfoList;
    protected List<ExceptionActionsDTO> exceptionActions;
    protected List<FlowActionsDTO> flowActions;
    protected String gotCodeVerifyStrategy;
    protected String blurGotCode;

    /**
     * Returns the groupId field, which is declared a few lines below; Java allows methods to refer
     * to fields declared later.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    protected String groupId;

    /**
     * Null until setUrgInfo is called. On a new instance, getUrgInfo().getUrgeContactTime() throws
     * NullPointerException, so callers must null-check first.
     */
    protected UrgeInfo urgInfo;

    protected BgxFeedback feedback;
    protected String consumerFeedback;

    public BgxFeedback getFeedback() {
        return feedback;
    }

    public void setFeedback(BgxFeedback feedback) {
        this.feedback = feedback;
    }

    public String getConsumerFeedback() {
        return consumerFeedback;
    }

    public void setConsumerFeedback(String consumerFeedback) {
        this.consumerFeedback = consumerFeedback;
    }

    protected List<BgxRecommend> recommendActions;

    /**
     * 修改日期
     */
    protected long modifyDate;
    /**
     * The explicit 0 equals the int default; the value changes only through setMessageNum.
     */
    protected int messageNum = 0;

    /**
     * Starts as null. Setting a GotCodeInfo does not fill the separate gotCode field, and
     * setGotCode does not touch this object.
     */
    protected GotCodeInfo gotCodeInfo;

    public String getFulfilTaskId() {
        return fulfilTaskId;
    }

    public void setFulfilTaskId(String fulfilTaskId) {
        this.fulfilTaskId = fulfilTaskId;
    }

    /**
     * Private and declared after its accessors, which compile because field order does not matter
     * for method bodies.
     */
    private String fulfilTaskId;

    public long getGotDate() {
        return gotDate;
    }

    public void setGotDate(long gotDate) {
        this.gotDate = gotDate;
    }

    public long getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(long finishDate) {
        this.finishDate = finishDate;
    }

    public String getMajorViewCat() {
        return majorViewCat;
    }

    public void setMajorViewCat(String majorViewCat) {
        this.majorViewCat = majorViewCat;
    }

    public String getSecondCatName() {
        return secondCatName;
    }

    public void setSecondCatName(String secondCatName) {
        this.secondCatName = secondCatName;
    }

    public String getTaskStatusDesc() {
        return taskStatusDesc;
    }

    public void setTaskStatusDesc(String taskStatusDesc) {
        this.taskStatusDesc = taskStatusDesc;
    }

    public OrderCustomVO getSender() {
        return sender;
    }

    public void setSender(OrderCustomVO sender) {
        this.sender = sender;
    }

    public OrderCustomVO getReceiver() {
        return receiver;
    }

    public void setReceiver(OrderCustomVO receiver) {
        this.receiver = receiver;
    }

    protected String appendStatusRemark;

    public String getAppendStatusRemark() {
        return appendStatusRemark;
    }

    public void setAppendStatusRemark(String appendStatusRemark) {
        this.appendStatusRemark = appendStatusRemark;
    }

    public long getExpectCheckEnd() {
        return expectCheckEnd;
    }

    public void setExpectCheckEnd(long expectCheckEnd) {
        this.expectCheckEnd = expectCheckEnd;
    }

    /**
     * Returns only this field. It never falls back to the code held in gotCodeInfo, so it can be
     * null even when gotCodeInfo holds a code.
     */
    public String getGotCode() {
        return gotCode;
    }

    public void setGotCode(String gotCode) {
        this.gotCode = gotCode;
    }

    public long getGraspDate() {
        return graspDate;
    }

    public void setGraspDate(long graspDate) {
        this.graspDate = graspDate;
    }

    /**
     * Returns -1 on an instance where setExpectPeroidStart was never called, because of the
     * field's initializer.
     */
    public long getExpectPeroidStart() {
        return expectPeroidStart;
    }

    public void setExpectPeroidStart(long expectPeroidStart) {
        this.expectPeroidStart = expectPeroidStart;
    }

    public long getExpectPeroidEnd() {
        return expectPeroidEnd;
    }

    public void setExpectPeroidEnd(long expectPeroidEnd) {
        this.expectPeroidEnd = expectPeroidEnd;
    }

    public long getDonePeroidEnd() {
        return donePeroidEnd;
    }

    public void setDonePeroidEnd(long donePeroidEnd) {
        this.donePeroidEnd = donePeroidEnd;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public UrgeInfo getUrgInfo() {
        return urgInfo;
    }

    public void setUrgInfo(UrgeInfo urgInfo) {
        this.urgInfo = urgInfo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public GotCodeInfo getGotCodeInfo() {
        return gotCodeInfo;
    }

    public void setGotCodeInfo(GotCodeInfo gotCodeInfo) {
        this.gotCodeInfo = gotCodeInfo;
    }

    /**
     * Returns the stored flag unchanged; any value, including the initial -1, passes through
     * without interpretation.
     */
    public int getCountdownFlag() {
        return countdownFlag;
    }

    public void setCountdownFlag(int countdownFlag) {
        this.countdownFlag = countdownFlag;
    }

    /**
     * Returns the same list object that was set, or null if none was set, with no defensive copy.
     */
    public List<TagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<TagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public List<AbnormalTagInfo> getAbnormalTagInfoList() {
        return abnormalTagInfoList;
    }

    public void setAbnormalTagInfoList(List<AbnormalTagInfo> abnormalTagInfoList) {
        this.abnormalTagInfoList = abnormalTagInfoList;
    }

    public String getFulfilCode() {
        return fulfilCode;
    }

    public void setFulfilCode(String fulfilCode) {
        this.fulfilCode = fulfilCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }


    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }


    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }


    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }


    public String getClientAttributes() {
        return clientAttributes;
    }

    public void setClientAttributes(String clientAttributes) {
        this.clientAttributes = clientAttributes;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public long getConfirmEndTime() {
        return confirmEndTime;
    }

    public void setConfirmEndTime(long confirmEndTime) {
        this.confirmEndTime = confirmEndTime;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public long getRequireOrderId() {
        return requireOrderId;
    }

    public void setRequireOrderId(long requireOrderId) {
        this.requireOrderId = requireOrderId;
    }

    public int getArriveCnt() {
        return arriveCnt;
    }

    public void setArriveCnt(int arriveCnt) {
        this.arriveCnt = arriveCnt;
    }

    public int getWaitArriveCnt() {
        return waitArriveCnt;
    }

    public void setWaitArriveCnt(int waitArriveCnt) {
        this.waitArriveCnt = waitArriveCnt;
    }

    public int getExpectDoCnt() {
        return expectDoCnt;
    }

    public void setExpectDoCnt(int expectDoCnt) {
        this.expectDoCnt = expectDoCnt;
    }

    public List<BgxRecommend> getRecommendActions() {
        return recommendActions;
    }

    public void setRecommendActions(List<BgxRecommend> recommendActions) {
        this.recommendActions = recommendActions;
    }

    public AuditStatusInfo getAuditStatusInfo() {
        return auditStatusInfo;
    }

    public void setAuditStatusInfo(AuditStatusInfo auditStatusInfo) {
        this.auditStatusInfo = auditStatusInfo;
    }

    public long getBatchExpectEndTm() {
        return batchExpectEndTm;
    }

    public void setBatchExpectEndTm(long batchExpectEndTm) {
        this.batchExpectEndTm = batchExpectEndTm;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public int getSfType() {
        return sfType;
    }

    public void setSfType(int sfType) {
        this.sfType = sfType;
    }

    /**
     * As with the other list getters, returns the stored reference, so changes made by the caller
     * affect this DTO.
     */
    public List<CarInfo> getCarInfoList() {
        return carInfoList;
    }

    public void setCarInfoList(List<CarInfo> carInfoList) {
        this.carInfoList = carInfoList;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public List<TagInfo> getAttractiveTagInfoList() {
        return attractiveTagInfoList;
    }

    public void setAttractiveTagInfoList(List<TagInfo> attractiveTagInfoList) {
        this.attractiveTagInfoList = attractiveTagInfoList;
    }

    public String getBlurGotCode() {
        return blurGotCode;
    }

    public void setBlurGotCode(String blurGotCode) {
        this.blurGotCode = blurGotCode;
    }

    public String getGotCodeVerifyStrategy() {
        return gotCodeVerifyStrategy;
    }

    public void setGotCodeVerifyStrategy(String gotCodeVerifyStrategy) {
        this.gotCodeVerifyStrategy = gotCodeVerifyStrategy;
    }

    public List<ExceptionActionsDTO> getExceptionActions() {
        return exceptionActions;
    }

    public void setExceptionActions(List<ExceptionActionsDTO> exceptionActions) {
        this.exceptionActions = exceptionActions;
    }

    public List<FlowActionsDTO> getFlowActions() {
        return flowActions;
    }

    public void setFlowActions(List<FlowActionsDTO> flowActions) {
        this.flowActions = flowActions;
    }

    public String getGotCodeVerified() {
        return gotCodeVerified;
    }

    public void setGotCodeVerified(String gotCodeVerified) {
        this.gotCodeVerified = gotCodeVerified;
    }

    public String getHistoryVerifiedGotCode() {
        return historyVerifiedGotCode;
    }

    public void setHistoryVerifiedGotCode(String historyVerifiedGotCode) {
        this.historyVerifiedGotCode = historyVerifiedGotCode;
    }

    public String getRemarkAllowType() {
        return remarkAllowType;
    }

    public void setRemarkAllowType(String remarkAllowType) {
        this.remarkAllowType = remarkAllowType;
    }

    /**
     * Reads the field isNewTask; the method name follows the boolean getter form for the property
     * newTask.
     */
    public boolean isNewTask() {
        return isNewTask;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setNewTask(boolean newTask) {
        isNewTask = newTask;
    }

    public int getBatchGroupOrderCount() {
        return batchGroupOrderCount;
    }

    public void setBatchGroupOrderCount(int batchGroupOrderCount) {
        this.batchGroupOrderCount = batchGroupOrderCount;
    }

    /**
     * Reports only the stored flag. It does not check batchGroupId or batchGroupOrderCount, so it
     * can disagree with them.
     */
    public boolean isBatchGroup() {
        return isBatchGroup;
    }

    public void setBatchGroup(boolean batchGroup) {
        isBatchGroup = batchGroup;
    }

    public String getTaoGotCode() {
        return taoGotCode;
    }

    public void setTaoGotCode(String taoGotCode) {
        this.taoGotCode = taoGotCode;
    }

    public boolean isNewBatchDetail() {
        return newBatchDetail;
    }

    public void setNewBatchDetail(boolean newBatchDetail) {
        this.newBatchDetail = newBatchDetail;
    }

    public String getSecondCat() {
        return secondCat;
    }

    public void setSecondCat(String secondCat) {
        this.secondCat = secondCat;
    }

    public int getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(int printStatus) {
        this.printStatus = printStatus;
    }

    public int getCheckBillStatus() {
        return checkBillStatus;
    }

    public void setCheckBillStatus(int checkBillStatus) {
        this.checkBillStatus = checkBillStatus;
    }

    /**
     * The elements are boxed Integer values and may be null; unboxing a null element into an int
     * throws NullPointerException.
     */
    public List<Integer> getTaskBelongList() {
        return taskBelongList;
    }

    public void setTaskBelongList(List<Integer> taskBelongList) {
        this.taskBelongList = taskBelongList;
    }

    public int getMessageNum() {
        return messageNum;
    }

    /**
     * Stores any int without a check, so a negative count is kept as given.
     */
    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
