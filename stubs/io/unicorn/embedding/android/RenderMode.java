/* Stand-in for the Unicorn (Weex 2) renderer: the kind of surface a page is drawn on. */
package io.unicorn.embedding.android;

public enum RenderMode {
    surface, texture, image
}
