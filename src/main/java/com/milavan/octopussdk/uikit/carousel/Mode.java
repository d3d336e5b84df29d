/*
 * Selects the carousel page layout: full-screen pages, or content pages with a close icon.
 */
package com.milavan.octopussdk.uikit.carousel;

public enum Mode {
    fullscreen,
    content
}
