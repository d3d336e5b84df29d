package com.taobao.tao.remotebusiness.login;

/** Stand-in for the gateway SDK's base of a login hook that serves several accounts. */
public abstract class MultiAccountRemoteLogin implements IRemoteLogin {
}
