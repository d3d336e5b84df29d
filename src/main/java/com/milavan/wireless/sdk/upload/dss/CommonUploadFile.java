/*
 * Holds one upload source, either a local file path or an in-memory byte array, together with its
 * order number, and hands them out through the IUploadFile getters. Whichever source the chosen
 * constructor doesn't take stays null.
 */
package com.milavan.wireless.sdk.upload.dss;

public class CommonUploadFile implements IUploadFile{
    private String orderNumber;
    private String filePath;
    private byte[] fileData;
    private CommonUploadFile(){

    }
    public CommonUploadFile(String filePath,String orderNumber){
        this.filePath=filePath;
        this.orderNumber=orderNumber;
    }
    public CommonUploadFile(byte[] fileData,String orderNumber){
        this.fileData=fileData;
        this.orderNumber=orderNumber;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public String getOrderNumber() {
        return this.orderNumber;
    }

    @Override
    public byte[] getFileData() {
        return this.fileData;
    }
}
