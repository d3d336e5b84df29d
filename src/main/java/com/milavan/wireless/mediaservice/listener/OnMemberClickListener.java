/*
 * Single-method callback that reports a member click with an int status.
 */
package com.milavan.wireless.mediaservice.listener;

public interface OnMemberClickListener {
    void onClick(int status);
}
