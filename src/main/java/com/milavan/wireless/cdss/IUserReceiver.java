package com.milavan.wireless.cdss;

/**
 * Gives the sync library the id of the signed-in user whenever it needs it.
 */
public interface IUserReceiver {
    String getBindUserId();
}
