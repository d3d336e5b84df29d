package com.milavan.supernetsdk;

public final class R {

  public static final class string {
    private string() {
    }

    public static final int app_name = 2131755342;
  }

  private R() {
  }
}
