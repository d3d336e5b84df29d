package com.dwd.rider.model;

/**
 * Stand-in for the delivery partner SDK's contact state of an order: whether a valid call was made
 * (1) and the message that explains it.
 */
public class CommunicationBean {
    public int validCall;
    public String effectiveMsg;
}
