package com.milavan.sdk.Octopus;

/**
 * A feature-guide scene for OctopusManager.showFeatureGuide: sent to the JS runner as JSON, then
 * shown when its trigger action fires.
 */
public class FeatureGuideScene {
    private String triggerAction;

    public FeatureGuideScene(String triggerAction) {
        this.triggerAction = triggerAction;
    }

    public String getTriggerAction() {
        return triggerAction;
    }
}
