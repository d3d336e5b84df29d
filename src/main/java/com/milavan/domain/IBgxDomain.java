package com.milavan.domain;

import com.milavan.wireless.common.service.Action;

import java.util.Map;

/**
 * A business domain that the app registers with {@link DomainManager}; the manager calls it on
 * app creation, component loading, login and logout.
 */
public interface IBgxDomain {
    String getName();

    void onAppCreated();

    void initAccountAsync(Action<Boolean> action);

    void refreshUserInfo(Action<Boolean> action);

    void onInitComponents();

    Object getUserInfo();

    Map<String, String> getCommonParam();

    Map<String, String> getCommonHeaders();

    void onLogout();
}
