package com.milavan.wireless.dorado.channel;

public final class R {
  private R() {
    // Prevent anyone from instantiating this class.
  }

}
