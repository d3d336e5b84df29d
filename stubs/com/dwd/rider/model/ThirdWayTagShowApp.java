package com.dwd.rider.model;

/**
 * Stand-in for the delivery partner SDK's shown tag: its tag id.
 */
public class ThirdWayTagShowApp {
    public Long tagId;
}
