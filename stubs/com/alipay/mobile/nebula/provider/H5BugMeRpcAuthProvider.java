package com.alipay.mobile.nebula.provider;

/**
 * Stand-in for the H5 container's developer-app authorisation provider, which asks the developer
 * tools' gateway (a host) whether the user may open a dev version of an app.
 */
public interface H5BugMeRpcAuthProvider {
    void rpcAuth(String appId, String scene, String version, String token, AuthRpcCallback callback);

    interface AuthRpcCallback {
        void onResponse(boolean pass, boolean isSuperUser, String[] bizApiArray);
    }
}
