// Stand-in for the liveness SDK's choice of the actions a check asks for.
package com.alibaba.security.biometrics.face.auth.model.strategy;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.List;

public abstract class ActionStrategy {
    public abstract List<DetectType> getDetectTypes(int count);
}
