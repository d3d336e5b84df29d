/* Stand-in for the Unicorn (Weex 2) renderer: whether a page's surface is opaque or transparent. */
package io.unicorn.embedding.android;

public enum TransparencyMode {
    opaque, transparent
}
