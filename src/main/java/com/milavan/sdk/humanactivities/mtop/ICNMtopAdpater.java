/*
 * Supplies the ttid, default data parameters and headers that CNMtopNetwork adds to requests.
 */
package com.milavan.sdk.humanactivities.mtop;

import java.util.Map;

public interface ICNMtopAdpater {

    String getTtid();

    Map<String, String> getUserInfoParams();

    String getUserAgent();

    Map<String, String> getHeaders();

}
