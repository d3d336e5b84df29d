/*
 * Request data object for an MTOP call: public fields carry the API name, version, component id,
 * method name and flags, and params holds the payload the caller fills in.
 */
package com.milavan.wireless.divine.support.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiagnoseRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.taobao.widgetService.getJsonComponent";
    public String VERSION = "1.0";
    public String cid = "cmdSingleSendAck:cmdSingleSendAck";
    public String methodName = "execute";
    public boolean NEED_ECODE = false;

    private boolean NEED_SESSION = false;
    public Object params;
}
