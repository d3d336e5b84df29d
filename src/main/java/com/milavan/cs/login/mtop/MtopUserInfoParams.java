package com.milavan.cs.login.mtop;

/**
 * The user-identity request params under the name MtopRequestParams uses; they are
 * {@link BgxMtopUserInfoParams}, the provider the gateway client is set up with.
 */
public class MtopUserInfoParams extends BgxMtopUserInfoParams {
}
