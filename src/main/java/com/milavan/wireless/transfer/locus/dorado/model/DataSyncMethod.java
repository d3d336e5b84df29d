/*
 * Data operation kinds tied to integer codes 1 to 3, with a lookup from a code back to its
 * constant.
 */
package com.milavan.wireless.transfer.locus.dorado.model;

/**
 * 数据操作方法
 */
public enum  DataSyncMethod {

    ADD( 1),
    MODIFY( 2),
    DELETE( 3);

    private int method;

    public int getMethod(){
        return method;
    }

    /**
     * Scans values() in order; an unknown code such as 0 returns null.
     */
    public static DataSyncMethod get(int method){
        for(DataSyncMethod dsm:values()){
            if(dsm.method == method){
                return dsm;
            }
        }
        return null;
    }
    DataSyncMethod(int method) {
        this.method = method;
    }
}
