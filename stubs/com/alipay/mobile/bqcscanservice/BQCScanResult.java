// Stand-in for the mPaaS scan service's result of one engine pass.
package com.alipay.mobile.bqcscanservice;

public class BQCScanResult {
}
