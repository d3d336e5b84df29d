/* Stand-in for the Unicorn (Weex 2) renderer: a native view placed inside a rendered page. */
package io.unicorn.plugin.platform;

import android.view.View;

import io.unicorn.embedding.android.FlutterView;

import java.util.HashMap;

import org.json.JSONArray;

public interface PlatformView {
    /** Takes a view's answer to a message. */
    interface Reply {
        void reply(String result);
    }

    View getView();

    void dispose();

    default void onFlutterViewAttached(FlutterView flutterView) {
    }

    default void onFlutterViewDetached() {
    }

    /** New attributes the page set on the view. */
    default void onUpdateAttrs(HashMap<String, String> attrs) {
    }

    /** A method the page called on the view, with its arguments; reply may be null. */
    default void onReceivedMessage(String method, JSONArray args, Reply reply) {
    }
}
