/*
 * Pairs a code string with its description text; both start as null and are set independently.
 */
package com.milavan.component.bean.sub;

public class GotCodeInfo {
    /**
     * 取件码
     */
    private String gotCode;

    /**
     * 取件码文案说明
     */
    private String gotCodeDesc;

    public String getGotCode() {
        return gotCode;
    }

    public void setGotCode(String gotCode) {
        this.gotCode = gotCode;
    }

    public String getGotCodeDesc() {
        return gotCodeDesc;
    }

    public void setGotCodeDesc(String gotCodeDesc) {
        this.gotCodeDesc = gotCodeDesc;
    }
}
