/*
 * Holds four strings for one flow action entry, with plain accessors, plus an empty nested type.
 */
package com.milavan.component.bean.sub;

public class FlowActionsDTO {
    /**
     * 按钮展示文字
     */
    private String btnText;
    private String btnType;
    /**
     * Stored as a String, so callers compare its text themselves; null is kept when it is unset.
     */
    private String isCanSkip;
    private String operCode;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnType() {
        return btnType;
    }


    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getIsCanSkip() {
        return isCanSkip;
    }

    public void setIsCanSkip(String isCanSkip) {
        this.isCanSkip = isCanSkip;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }

    /**
     * Static, so it can be created without an outer FlowActionsDTO instance; it has no fields or
     * methods.
     */
    public static class FlowPropListDTO {
    }
}
