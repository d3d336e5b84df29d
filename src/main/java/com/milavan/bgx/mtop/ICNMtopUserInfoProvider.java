/*
 * Supplies user information as a map of string parameters.
 */
package com.milavan.bgx.mtop;

import java.util.Map;

public interface ICNMtopUserInfoProvider {
    // 用户信息参数
    Map<String, String> getParams();
}
