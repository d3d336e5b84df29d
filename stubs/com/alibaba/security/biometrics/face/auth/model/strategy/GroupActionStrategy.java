// Stand-in for the action list of the other vendor's detector (SDK type 0): random actions, none
// twice, from blink, mouth, head down and head turn.
package com.alibaba.security.biometrics.face.auth.model.strategy;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.Arrays;

public class GroupActionStrategy extends UnrepeatActionStrategy {
    public GroupActionStrategy() {
        super(Arrays.asList(DetectType.BLINK, DetectType.MOUTH, DetectType.POS_PITCH_DOWN, DetectType.POS_YAW));
    }
}
