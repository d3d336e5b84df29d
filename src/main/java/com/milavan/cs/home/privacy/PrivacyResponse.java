package com.milavan.cs.home.privacy;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response for the privacy check. The payload is nested as data.data, and getData unwraps it,
 * returning null if either level is missing.
 */
public class PrivacyResponse extends BaseOutDo {

  private PrivacyParent data;

  @Override
  public Privacy getData() {
    if(data != null && data.data != null) {
      return data.data;
    }
    return null;
  }

  public static class PrivacyParent {
    private Privacy data;
  }

  public static class Privacy {
    public String bindLatest;
    public LatestPrivacy latestPrivacy;
  }

  public static class LatestPrivacy {
    public String lang;
    public String url;
    public String version;
  }
}
