package com.milavan.cs.home.privacy;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response for the bind call; it carries no payload, so getData returns null.
 */
public class BindResponse extends BaseOutDo {
  @Override
  public Object getData() {
    return null;
  }
}
