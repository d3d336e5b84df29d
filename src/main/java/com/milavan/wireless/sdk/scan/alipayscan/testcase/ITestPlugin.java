/*
 * Contract for decoding one image file into a timed TestResult.
 */
package com.milavan.wireless.sdk.scan.alipayscan.testcase;

public interface ITestPlugin {

    public TestResult test(String filePath, Object object);
}
