/*
 * MTOP request object for the Dorado client request API. The API name, version and ecode and
 * session flags are instance fields with fixed defaults and setters. The public fields carry the
 * device id and content that MtopChannel fills in before each send.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMilavanDoradoClientRequestServiceRequestRequest implements IMTOPDataObject {
  private String API_NAME = "mtop.milavan.dorado.clientRequestService.request";

  private String VERSION = "1.1";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = true;
  public String utdid;

  /**
   * Null until the sender sets it.
   */
  public String requestContent = null;

  public String getAPI_NAME(){
    return API_NAME;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public String getVERSION() {
    return VERSION;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

}
