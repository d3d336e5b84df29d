package com.ut.mini;

import java.util.Map;

/** Stand-in for the analytics SDK's interface of a page that names itself for page tracking. */
public interface IUTPageTrack {
    String getPageName();

    String getReferPage();

    Map<String, String> getPageProperties();
}
