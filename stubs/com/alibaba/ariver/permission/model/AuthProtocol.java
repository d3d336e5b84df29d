package com.alibaba.ariver.permission.model;

/** Stand-in for the mini-app permission module's protocol shown in an authorisation dialog: its name and link. */
public class AuthProtocol {
    private String name;
    private String link;

    public AuthProtocol(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
