/*
 * MTOP payload holding the result text that MtopChannel hands to its processor.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DoradoResponseEntity implements IMTOPDataObject {

  public String result;
}
