/*
 * Holds one order's data as plain mutable fields: a task-order id, two phone numbers, sender and
 * receiver addresses, a name, a tag, a status, four times and a list of CNLabel entries. Nothing
 * is validated or derived, and each getter returns exactly what its setter last stored or the
 * field's initial value.
 */
package com.milavan.reminder.bean;

import java.util.List;

/**
 * 订单bean
 */
public class CNOrder {

  /**
   * 任务单Id
   */
  private String taskOrderId = null;

  /**
   * 小号
   */
  private String tinyPhone = null;

  /**
   * 手机号
   */
  private String phone = null;

  /**
   * 发货人地址
   */
  private String senderAddr = null;

  /**
   * 名称
   */
  private String name = null;

  /**
   * 收货人地址
   */
  private String receiverAddr = null;

  /**
   * 标签
   */
  private String tag = null;

  /**
   * 开始时间
   */
  private long timeStart = -1;

  /**
   * 结束时间
   */
  private long timeEnd = -1;

  /**
   * 完成时间
   */
  private long timeDone = -1;

  /**
   * 分配后的时间
   */
  private long timeAssign = -1;

  /**
   * 标签列表
   */
  private List<CNLabel> labels = null;

  /**
   * 订单状态
   */
  private String status = null;

  /**
   * All String fields start null, so callers should expect null from any getter whose setter has
   * not run yet.
   */
  public String getTaskOrderId() {
    return taskOrderId;
  }

  public void setTaskOrderId(String taskOrderId) {
    this.taskOrderId = taskOrderId;
  }

  public String getSenderAddr() {
    return senderAddr;
  }

  public void setSenderAddr(String senderAddr) {
    this.senderAddr = senderAddr;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getReceiverAddr() {
    return receiverAddr;
  }

  public void setReceiverAddr(String receiverAddr) {
    this.receiverAddr = receiverAddr;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  /**
   * The four time fields start at -1 rather than 0, so a value of -1 shows the time was never set;
   * the setters accept any long, including -1 again.
   */
  public long getTimeStart() {
    return timeStart;
  }

  public void setTimeStart(long timeStart) {
    this.timeStart = timeStart;
  }

  public long getTimeEnd() {
    return timeEnd;
  }

  public void setTimeEnd(long timeEnd) {
    this.timeEnd = timeEnd;
  }

  public long getTimeDone() {
    return timeDone;
  }

  public void setTimeDone(long timeDone) {
    this.timeDone = timeDone;
  }

  public long getTimeAssign() {
    return timeAssign;
  }

  public void setTimeAssign(long timeAssign) {
    this.timeAssign = timeAssign;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getTinyPhone() {
    return tinyPhone;
  }

  public void setTinyPhone(String tinyPhone) {
    this.tinyPhone = tinyPhone;
  }

  /**
   * Returns the stored list reference itself, which is null until setLabels is called, so changes
   * made through it are seen by every holder of this order.
   */
  public List<CNLabel> getLabels() {
    return labels;
  }

  public void setLabels(List<CNLabel> labels) {
    this.labels = labels;
  }
}
