/*
 * Mutable holder for what is known about one package: mail number, company identifiers, dispatch
 * code, a receiver list, single receiver and sender fields, a key string for the receiver mobile,
 * and a local OCR result. Setters store values as given, and nothing keeps the receiver list and
 * the single receiver fields in step. toString builds a log line from a subset of these fields.
 */
package com.milavan.station.ocr.model;

import com.milavan.station.ocr.engine.AntImageOCREngine;

import java.util.List;

public class PackageInfo {
    private String mailNo;
    private String companyId;
    private String companyCode;
    private String companyName;
    private String dispatchCode;
    /**
     * Independent of the single receiver fields below; both may be set at once, and toString
     * prints both.
     */
    private List<OCRReceiver> receivers;

    private String receiverName;
    private String receiverMobile;
    private String receiverAddr;
    private String senderName;
    private String senderMobile;
    private String senderAddr;

    /**
     * Held separately from receiverMobile; setReceiverMobile neither reads nor changes it.
     */
    private String receiverMobileEncryptKey;

    /**
     * Held by reference only; PackageInfo reads nothing from it.
     */
    private AntImageOCREngine.Result localOCRResult;

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDispatchCode() {
        return dispatchCode;
    }

    public void setDispatchCode(String dispatchCode) {
        this.dispatchCode = dispatchCode;
    }

    public List<OCRReceiver> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<OCRReceiver> receivers) {
        this.receivers = receivers;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    /**
     * Stores the argument unchanged; nothing here encrypts or checks it, whatever the parameter
     * name says.
     */
    public void setReceiverMobile(String encryptedReceiverMobile) {
        this.receiverMobile = encryptedReceiverMobile;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getSenderAddr() {
        return senderAddr;
    }

    public void setSenderAddr(String senderAddr) {
        this.senderAddr = senderAddr;
    }

    public String getReceiverMobileEncryptKey() {
        return receiverMobileEncryptKey;
    }

    public void setReceiverMobileEncryptKey(String receiverMobileEncryptKey) {
        this.receiverMobileEncryptKey = receiverMobileEncryptKey;
    }

    public AntImageOCREngine.Result getLocalOCRResult() {
        return localOCRResult;
    }

    public void setLocalOCRResult(AntImageOCREngine.Result localOCRResult) {
        this.localOCRResult = localOCRResult;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        // Only the mail number is always printed, as "null" if unset; each other value that is
        // present ends with " | ". E.g. mail "M1", code "C" and one receiver with mobile "138"
        // give "M1 : C | 138 | ".
        sb.append(mailNo).append(" : ");
        if (companyName != null) {
            sb.append(companyName).append(" | ");
        }
        if (companyCode != null) {
            sb.append(companyCode).append(" | ");
        }
        if (companyId != null) {
            sb.append(companyId).append(" | ");
        }
        if (receiverMobile != null) {
            sb.append(receiverMobile).append(" | ");
        }
        // Every list element must be non-null, since each one is dereferenced; the dispatch code,
        // sender fields and addresses never appear in the output.
        if (receivers != null) {
            for (OCRReceiver orr: receivers){
                sb.append(orr.getReceiverMobile()).append(" | ");
            }
        }
        return sb.toString();
    }
}
