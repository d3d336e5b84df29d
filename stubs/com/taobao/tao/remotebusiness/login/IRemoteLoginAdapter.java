package com.taobao.tao.remotebusiness.login;

/** Stand-in for the gateway SDK's marker of a host-provided login hook. */
public interface IRemoteLoginAdapter extends IRemoteLogin {
}
