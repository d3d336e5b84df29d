package com.milavan.wireless.sdk.tracker;

/**
 * Settings of the tracker; the hits go to the app's analytics service, which needs none here.
 */
public class TrackConfig {
}
