/*
 * Data object for the waybill recognition reply, filled by fastjson by field name; a blank
 * instance is passed on when a request fails.
 */
package com.milavan.cabinet.remote.network;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RecognizeResponse implements IMTOPDataObject {

    // 识别出来的运单号
    public String mailNo;
    // 柜机Id
    public String cabinetId;
    // 识别信息
    public List<RecognizeResult> recognizeResultList;

    // 网络请求是否异常
    public boolean exception;

}
