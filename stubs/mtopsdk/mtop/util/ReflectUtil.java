package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the gateway SDK's reflection helpers: a parameter map becomes the request's JSON data. */
public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue());
                } catch (Exception ignored) {
                    // a null key cannot be sent
                }
            }
        }
        return json.toString();
    }
}
