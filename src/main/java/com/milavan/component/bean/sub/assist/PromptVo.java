/*
 * Holds a prompt message and an int type. The one-argument constructor sets only the message,
 * leaving type at 0, the same default the empty constructor gives.
 */
package com.milavan.component.bean.sub.assist;

public class PromptVo {

    private String promptMsg;

    private int type;

    public PromptVo(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public PromptVo() {

    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
