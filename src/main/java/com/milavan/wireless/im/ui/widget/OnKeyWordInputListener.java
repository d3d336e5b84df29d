/*
 * Callback through which ChatSendBar reports a typed trigger character and asks which character
 * triggers it.
 */
package com.milavan.wireless.im.ui.widget;

public interface OnKeyWordInputListener {

    /**
     * Receives the full text and the index where the keyword was typed.
     */
    public void onInput(String content, int location);

    public char getKeyWord();

}
