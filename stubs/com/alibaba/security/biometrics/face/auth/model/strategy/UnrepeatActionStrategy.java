// Stand-in for the liveness SDK's random action list: actions drawn at random from the given
// ones, none twice.
package com.alibaba.security.biometrics.face.auth.model.strategy;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnrepeatActionStrategy extends ActionStrategy {
    private final List<DetectType> types;

    public UnrepeatActionStrategy(List<DetectType> types) {
        this.types = types;
    }

    @Override
    public List<DetectType> getDetectTypes(int count) {
        List<DetectType> shuffled = new ArrayList<>(types);
        Collections.shuffle(shuffled, new SecureRandom());
        return new ArrayList<>(shuffled.subList(0, Math.min(count, shuffled.size())));
    }
}
