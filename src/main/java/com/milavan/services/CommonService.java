/*
 * Router-provided service that checks whether a URL can be jumped to, and jumps.
 */
package com.milavan.services;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CommonService extends IProvider {
    boolean canJump(String url);
    void jump();
}
