/* Stand-in for the Unicorn (Weex 2) renderer: told when a page's first frame shows and when it stops showing. */
package io.unicorn.embedding.engine.renderer;

public interface FlutterUiDisplayListener {
    void onFlutterUiDisplayed();

    void onFlutterUiNoLongerDisplayed();
}
