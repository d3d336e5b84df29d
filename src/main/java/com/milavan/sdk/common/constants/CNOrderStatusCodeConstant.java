/*
 * Order status codes as ints from 1 to 12, one value per status with no gaps and no zero. They
 * form a scheme apart from the long codes of CNOrderConstants; cancelled, for example, is 4 here
 * and -1 there.
 */
package com.milavan.sdk.common.constants;

public class CNOrderStatusCodeConstant {
  public static final int WAIT_FOR_PENDING_ORDER = 1;

  public static final int WAIT_FOR_TAKE_ORDER = 2;

  /** 待支付 */
  public static final int WAIT_FOR_PAY = 3;
  /** 已取消 */
  public static final int CANCELLED = 4;
  /** 待提交运单号 */
  public static final int WAIT_FOR_SUBMIT_MAILNO = 5;

  public static final int NO_PAYED = 6;
  /** 已取件 */
  public static final int TAKE_ORDER_SUCCESS = 7;
  public static final int SUBMIT_MAILNO_SUCCESS = 8;
  public static final int REJECT_ORDER = 9;

  public static final int CHECKOUT_ORDER = 10;
  /** 已关闭 */
  public static final int CLOSE = 11;

  /** 已完成 */
  public static final int FINISHED = 12;
}
