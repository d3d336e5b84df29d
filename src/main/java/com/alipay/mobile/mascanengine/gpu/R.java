package com.alipay.mobile.mascanengine.gpu;

public final class R {
  private R() {}
}
