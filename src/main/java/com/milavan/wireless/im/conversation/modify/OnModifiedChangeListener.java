/*
 * Callback for a setting change, carrying the server's display name and setting string, or an
 * error code and message.
 */
package com.milavan.wireless.im.conversation.modify;

public interface OnModifiedChangeListener {
    void onSuccess(String displayName, String setting);
    void onError(String code, String msg);
}
