/*
 * Keeps a static registry that maps request keys to data providers. init empties it and installs
 * the message, session and HTTP providers, so any provider registered before init is dropped.
 * registerProvider and unregisterProvider change it afterwards. getResponse sends top-style
 * requests to the HTTP provider, otherwise looks up request.api, and returns null when no provider
 * matches.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.TopUtil;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.messagebox.provider.MessageDataProvider;
import com.milavan.sdk.user.messagebox.provider.SessionDataProvider;

import java.util.HashMap;
import java.util.Map;

public class WXDataManager
{
  private static WXDataManager instance;
  /**
   * Shared by all callers; a put under an existing key replaces the earlier provider.
   */
  public static Map<String, IDataProvider> providerMap = new HashMap();
  
  private WXDataManager()
  {
  }
  
  private WXDataManager(Context context)
  {
  }
  
  public static void init(Context context)
  {
    if (instance == null) {
      instance = new WXDataManager();
    }
    providerMap.clear();
    providerMap.put("message", new MessageDataProvider());
    providerMap.put("session", new SessionDataProvider());
    providerMap.put("request_type_http", new HttpDataProvider());
  }
  
  public static void registerProvider(String key, IDataProvider provider)
  {
    providerMap.put(key, provider);
  }
  
  public static CNWXResponse getResponse(CNWXRequest request)
  {
    IDataProvider provider;
    if (TopUtil.isTopRequest(request.api)) {
      provider = providerMap.get("request_type_http");
    } else {
      provider = providerMap.get(request.api);
    }
    if (provider != null) {
      return provider.getResponse(request);
    }
    return null;
  }
  
  public static void unregisterProvider(String key)
  {
    providerMap.remove(key);
  }
}
