// Stand-in for the liveness SDK's fixed action list: the first actions of the given list, in order.
package com.alibaba.security.biometrics.face.auth.model.strategy;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.ArrayList;
import java.util.List;

public class FixActionStrategy extends ActionStrategy {
    private final List<DetectType> types;

    public FixActionStrategy(List<DetectType> types) {
        this.types = types;
    }

    @Override
    public List<DetectType> getDetectTypes(int count) {
        return new ArrayList<>(types.subList(0, Math.min(count, types.size())));
    }
}
