package com.alibaba.security.biometrics.face.auth.model;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次检测的状态：阶段、动作列表和当前动作
 */
public class FaceState {

    private boolean running;
    private int currentPhase;
    private List<DetectType> actions = new ArrayList<DetectType>();
    private int currentActionIndex = -1;
    /* 动作检测前（调整阶段）检测眨眼 */
    private DetectType currentAction = DetectType.BLINK;
    private DetectType preAction;
    private int rotationAngle;

    public void start() {
        running = true;
        rotationAngle = DisplayUtil.getRotationAngle();
    }

    public void stop() {
        running = false;
    }

    public void destroy() {
        running = false;
        actions.clear();
    }

    public boolean isRunning() {
        return running;
    }

    public int getCurrentPhase() {
        return currentPhase;
    }

    public void setCurrentPhase(int currentPhase) {
        this.currentPhase = currentPhase;
    }

    public void setActions(List<DetectType> actions) {
        this.actions = actions == null ? new ArrayList<DetectType>() : new ArrayList<DetectType>(actions);
        currentActionIndex = -1;
    }

    public List<DetectType> getActions() {
        return actions;
    }

    public int getActionCount() {
        return actions.size();
    }

    /**
     * 取下一个动作；动作用完时返回DONE
     */
    public DetectType offerAction() {
        preAction = currentAction;
        if (currentActionIndex < actions.size()) {
            currentActionIndex++;
        }
        currentAction = currentActionIndex < actions.size() ? actions.get(currentActionIndex) : DetectType.DONE;
        return currentAction;
    }

    public DetectType getCurrentAction() {
        return currentAction;
    }

    public DetectType getPreAction() {
        return preAction;
    }

    public int getCurrentActionIndex() {
        return currentActionIndex;
    }

    public int getCurrentActionStep() {
        return currentActionIndex + 1;
    }

    public int getRotationAngle() {
        return rotationAngle;
    }
}
