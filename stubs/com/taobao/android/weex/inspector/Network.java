/* Stand-in for the Weex inspector's network domain: the kind of resource a request fetches, and
 * what a request and a response show the inspector. */
package com.taobao.android.weex.inspector;

import java.util.Map;

public class Network {
    public enum ResourceType {
        DOCUMENT, SCRIPT, IMAGE, XHR, OTHER
    }

    public interface InspectorRequest {
        int id();

        String url();

        String method();

        Map<String, String> headersMap();

        byte[] body();
    }

    public interface InspectorResponse {
        int requestId();

        String url();

        int statusCode();

        String reasonPhrase();

        Map<String, String> headersMap();

        int connectionId();

        boolean connectionReused();

        boolean fromDiskCache();
    }
}
