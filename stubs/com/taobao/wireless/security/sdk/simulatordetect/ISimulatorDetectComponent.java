// Stand-in for the security SDK's emulator check.
package com.taobao.wireless.security.sdk.simulatordetect;

public interface ISimulatorDetectComponent {
    boolean isSimulator();
}
