/* Stand-in for the Unicorn (Weex 2) renderer: an activity that sets up and cleans up its pages' engine. */
package io.unicorn.embedding.android;

import io.unicorn.embedding.engine.FlutterEngine;

public interface FlutterEngineConfigurator {
    void configureFlutterEngine(FlutterEngine flutterEngine);

    void cleanUpFlutterEngine(FlutterEngine flutterEngine);
}
