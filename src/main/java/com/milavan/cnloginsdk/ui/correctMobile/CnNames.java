package com.milavan.cnloginsdk.ui.correctMobile;

import java.io.Serializable;

/** The two names of an account whose name needs correcting: the account name and the real name. */
public class CnNames implements Serializable {
    private String name;
    private String realName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
