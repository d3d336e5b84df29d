package com.alipay.stability.abnormal.api.model.abnormal;

import com.alipay.stability.abnormal.api.model.Abnormal;

/** Stand-in for the stability SDK's crash event. */
public class Crash extends Abnormal {
}
