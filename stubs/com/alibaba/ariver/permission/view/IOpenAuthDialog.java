package com.alibaba.ariver.permission.view;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.permission.model.AuthProtocol;

import java.util.List;
import java.util.Map;

/** Stand-in for the mini-app permission module's OAuth dialog: what the app asks for, and its protocols. */
public interface IOpenAuthDialog {
    void setContent(String appName, String requestNick, App app, List<String> groups, List<String> permissionDescList,
                    List<AuthProtocol> scopes, String isvTitle, Map<String, String> companyInfo);
}
