/*
 * Holds three strings for one exception action entry, read and written through plain accessors
 * with no checks or defaults.
 */
package com.milavan.component.bean.sub;

public class ExceptionActionsDTO {
    private String btnText;
    /**
     * A String, not a boolean, so any text or null is stored as given and callers interpret its
     * content.
     */
    private String canRedo;
    private String operCode;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCanRedo() {
        return canRedo;
    }

    public void setCanRedo(String canRedo) {
        this.canRedo = canRedo;
    }

    public String getOperCode() {
        return operCode;
    }

    public void setOperCode(String operCode) {
        this.operCode = operCode;
    }
}
