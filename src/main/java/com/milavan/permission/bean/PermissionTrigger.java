package com.milavan.permission.bean;

import java.util.List;

/**
 * One permission rule: for a type (action, router, lifecycle), a key (and alias keys) and a scene, the runtime
 * permissions to ask for, the reason shown, the tip on refusal, and whether a refusal blocks or stops the flow.
 */
public class PermissionTrigger {
    private String type;
    private String key;
    private List<String> keys;
    private String scence;
    private String[] perms;
    private String desc;
    private String failTip;
    private boolean block;
    private boolean failStop;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public String getScence() {
        return scence;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public String[] getPerms() {
        return perms;
    }

    public void setPerms(String[] perms) {
        this.perms = perms;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFailTip() {
        return failTip;
    }

    public void setFailTip(String failTip) {
        this.failTip = failTip;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isFailStop() {
        return failStop;
    }

    public void setFailStop(boolean failStop) {
        this.failStop = failStop;
    }
}
