/*
 * Answers DOMStorage inspector commands. Enable and disable are acknowledged with an empty
 * success. getDOMStorageItems reads the local storage entries for an origin through the SDK's
 * storage adapter and returns them as key/value pairs with the origin prefix removed. A request
 * that can't be served, because of bad parameters, a missing adapter or non-local storage, still
 * gets an empty success rather than an error.
 */
package com.taobao.android.weex_framework.devtool;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WeexDOMStorageInspectorAgent implements InspectorAgent {
  @Override
  public void connectionChanged(boolean connected) {
  }

  @Override
  public void sessionClosed(String sessionId) {
  }

  @Override
  public Map<String, InspectorCommandHandler> getCommands() {
    // One handler object serves both enable and disable, because each only replies with success
    // and no payload.
    InspectorCommandHandler mutedCommand = new InspectorCommandHandler() {
      @Override
      public void handle(JSONObject args, InspectorCommandContext context) {
        context.callbackSuccess(null);
      }
    };

    Map<String, InspectorCommandHandler> commands = new HashMap<>();
    commands.put("DOMStorage.enable", mutedCommand);
    commands.put("DOMStorage.disable", mutedCommand);

    commands.put("DOMStorage.getDOMStorageItems", new InspectorCommandHandler() {
      @Override
      public void handle(JSONObject args, final InspectorCommandContext context) {
        StorageId storageId = parseParams(args);
        if (storageId == null) {
          context.callbackSuccess(null);
          return;
        }
        // Only local storage is read; any other storage gets the empty reply below.
        if (storageId.isLocalStorage) {
          IMUSStorageAdapter adapter = MUSDKManager.getInstance().getStorageAdapter();
          if (adapter == null) {
            context.callbackSuccess(null);
            return;
          }
          // Cached length, so it won't be recalculated in following onReceived call.
          final int originLength = storageId.origin.length();
          // The reply is sent from the adapter's callback, so it may arrive after this handler
          // returns and on whichever thread the adapter calls back on.
          adapter.getItems(storageId.origin, new IMUSStorageAdapter.OnResultReceivedListener() {
              @Override
              public void onReceived(Map<String, Object> data) {
                JSONObject result = new JSONObject();
                JSONArray entries = new JSONArray();
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                  JSONArray keyValue = new JSONArray();
                  // Each stored key is expected to begin with the origin, and that many characters
                  // are cut off; e.g. origin "abc" and key "abcfoo" give "foo". A key shorter than
                  // the origin throws.
                  keyValue.put(entry.getKey().substring(originLength));
                  keyValue.put(entry.getValue());
                  entries.put(keyValue);
                }
                try {
                  result.put("entries", entries);
                } catch (JSONException e) {
                }
                context.callbackSuccess(result);
              }
            });
        } else {
          context.callbackSuccess(null);
        }
      }
    });

    return commands;
  }

  private StorageId parseParams(JSONObject args) {
    JSONObject json = args.optJSONObject("storageId");
    if (json == null) return null;

    String origin = json.optString("securityOrigin");
    // optString gives an empty string for a missing key, so an absent or empty origin counts as no
    // usable request.
    if (origin.length() == 0) return null;

    return new StorageId(origin, json.optBoolean("isLocalStorage"), json.optString("storageKey"));
  }

  static class StorageId {
    public String origin;
    public boolean isLocalStorage;
    public String storageKey;

    StorageId(String origin, boolean isLocalStorage, String key) {
      this.origin = origin;
      this.isLocalStorage = isLocalStorage;
      // An empty storage key leaves storageKey null.
      if (key.length() > 0) {
        this.storageKey = key;
      }
    }
  }
}
