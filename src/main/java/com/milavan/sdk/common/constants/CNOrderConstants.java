/*
 * Order type, status, source and service type codes are long, and payment status codes are int.
 * Statuses below zero mark cancelled, closed and failed pickup, while the others rise from 0
 * through 40.
 */
package com.milavan.sdk.common.constants;

public class CNOrderConstants {

  public final static long ORDER_TYPE_SENDER = 10;

  public final static long ORDER_STATUS_CANCELED = -1;
  public final static long ORDER_STATUS_CLOSED = -2;
  public final static long ORDER_STATUS_NEW_CREATED = 0;
  public final static long ORDER_STATUS_GRABBED_BY_DELIVERYMAN = 20;
  public final static long ORDER_STATUS_TAKEN_IN_SUCCESS = 30;
  public final static long ORDER_STATUS_RETURN_MAILNO = 40;
  public final static long ORDER_STATUS_TAKEN_IN_FAILED = -30;

  public final static long ORDER_SOURCE_FROM_GUOGUO = 0;
  public final static long SERVICE_TYPE_HALF_HOUR = 0;
  public final static long SERVICE_TYPE_TWO_HOUR = 1;

  public final static int PAY_STATUS_UNPAY = 0;
  public final static int PAY_STATUS_PAYED_ONLINE = 1;
  public final static int PAY_STATUS_PAYED_CASHIER = 2;
}
