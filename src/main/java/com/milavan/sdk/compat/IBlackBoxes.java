/*
 * Declares lookups of app keys by index and of static extra data by key, a signer over a URL and
 * sorted parameters, and put, get and remove of strings by id.
 */
package com.milavan.sdk.compat;

import java.util.TreeMap;

public interface IBlackBoxes {
    public final static String IMG_AUTH_CODE   = "0d18";


	String getAppKeyByIndex(int i);
	
    String daynamicGetString(String Data);
	
	String getStaticExtraData(String key);
	
	String sign(String url, TreeMap<String, String> params);
	
    int daynamicPutString(String Data, String id);

	void daynamicRemoveString(String id);
}
