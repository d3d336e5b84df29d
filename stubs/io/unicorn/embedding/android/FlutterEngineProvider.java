/* Stand-in for the Unicorn (Weex 2) renderer: an activity that gives the engine of its pages. */
package io.unicorn.embedding.android;

import android.content.Context;

import io.unicorn.embedding.engine.FlutterEngine;

public interface FlutterEngineProvider {
    FlutterEngine provideFlutterEngine(Context context);
}
