/* Stand-in for the Unicorn (Weex 2) renderer: where native view types of a page are registered. */
package io.unicorn.plugin.platform;

public interface PlatformViewRegistry {
    /** False when the type already has a factory. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
