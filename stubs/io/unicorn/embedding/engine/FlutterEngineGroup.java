/* Stand-in for the Unicorn (Weex 2) renderer: engines that share one native engine (not in this build). */
package io.unicorn.embedding.engine;

import android.content.Context;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context, String[] shellArgs) {
    }

    public FlutterEngine createAndRunEngine(Context context) {
        return new FlutterEngine();
    }
}
