/*
 * Plain data holder with a type code, a flag for whether a correction is needed and a string
 * payload; all three stay null until their setters are called.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

public class CnCheckCorrectData {
    private Integer type;
    private Boolean needCorrect;
    private String data;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getNeedCorrect() {
        return needCorrect;
    }

    public void setNeedCorrect(Boolean needCorrect) {
        this.needCorrect = needCorrect;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
