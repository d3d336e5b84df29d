/*
 * Tracks inspector state for Weex. Loading the class registers two agents with the inspector: one
 * records connection changes and the cache-disabled switch, the other serves DOM storage. Static
 * getters expose the recorded values, and setContext opens a private preferences file once.
 */
package com.taobao.android.weex_framework.devtool;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexInspector {
  private static SharedPreferences _sharedPref;
  /**
   * Taken from the inspector when the class loads, then kept current by connectionChanged.
   */
  private static boolean _connected = Inspector.connected();
  private static boolean _cacheDisabled;

  public static boolean cacheDisabled() {
    return _cacheDisabled;
  }

  public static boolean showDebugHint() {
    return _connected;
  }

  /**
   * Only the first call opens the preferences; later calls keep the first application's file.
   */
  public static void setContext(Application application) {
    if (_sharedPref == null) {
      _sharedPref = application.getSharedPreferences("Weex.Inspector", Context.MODE_PRIVATE);
    }
  }

  private static class WeexInspectorAgent implements InspectorAgent {
    @Override
    public void connectionChanged(boolean connected) {
      _connected = connected;
    }

    @Override
    public void sessionClosed(String sessionId) {
    }

    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
      Map<String, InspectorCommandHandler> commands = new HashMap<>();
      commands.put(
          "Network.setCacheDisabled",
          new InspectorCommandHandler() {
            @Override
            public void handle(JSONObject args, InspectorCommandContext context) {
              try {
                // A missing or non-boolean cacheDisabled leaves the previous setting unchanged,
                // and success is reported either way.
                _cacheDisabled = args.getBoolean("cacheDisabled");
              } catch (JSONException e) {
              }
              context.callbackSuccess(null);
            }
          });

      return commands;
    }
  }

  static {
    // Registration happens in the static initializer, so it runs once, the first time this class
    // is used.
    Inspector.registerAgent(new WeexInspectorAgent(), "Weex");
    Inspector.registerAgent(new WeexDOMStorageInspectorAgent(), "Weex");
  }
}
