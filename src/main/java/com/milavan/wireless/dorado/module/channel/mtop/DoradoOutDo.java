/*
 * MTOP response base that carries the dataId copied from the request context.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public abstract class DoradoOutDo extends BaseOutDo {
  public String dataId;
}
