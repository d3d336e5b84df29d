/*
 * MTOP request object for the point upload: its fields give the API name, its version and whether
 * encoding or a session is needed, and pointsJson carries the batch.
 */
package com.milavan.wireless.transfer.locus.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UploadRequest implements IMTOPDataObject{

    /**
     * MtopBusiness.build reads API_NAME, VERSION, NEED_ECODE and NEED_SESSION by these exact field
     * names, so renaming them changes the request that is built.
     */
    private String API_NAME = "mtop.milavan.octans.track.putPointsJson" ;

    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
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

    //参数定位点信息
    private String pointsJson;

    public String getPointsJson() {
        return pointsJson;
    }

    /**
     * Receives the JSON array of beans built in notifyUpload.
     */
    public void setPointsJson(String pointsJson) {
        this.pointsJson = pointsJson;
    }
}
