/* Stand-in for the Unicorn (Weex 2) renderer: an activity that gives the splash of its pages. */
package io.unicorn.embedding.android;

public interface SplashScreenProvider {
    SplashScreen provideSplashScreen();
}
