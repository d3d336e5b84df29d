package com.alipay.mobile.framework.aop;

/** Stands in for the framework's record of one running pipeline task, which the task monitor queues and prints. */
public class RunningCapsule {
}
