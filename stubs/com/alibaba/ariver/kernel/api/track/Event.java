package com.alibaba.ariver.kernel.api.track;

/** Stand-in for the mini-app kernel's tracked event names. */
public class Event {
}
