package com.milavan.station.ocr.client.listener;

/**
 * Single callback for a scanned waybill number.
 */
public interface MailNoListener {
    /**
     * 扫描运单号回调
     *
     * @param mailNo 运单号
     */
    void onScannedMailNo(String mailNo);
}
