/*
 * Carries the message that EmptyViewProvider shows for an empty list.
 */
package com.milavan.sdk.taking.neworders.type;

@SuppressWarnings("unused")
public class Empty {
    public String text;

    public Empty() {}
    public Empty(final String empty) {
        this.text = empty;
    }
}
