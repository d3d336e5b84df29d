/* Stand-in for the Unicorn (Weex 2) renderer: the transforms and clips the engine applies to a native view
 * (the native engine is not in this build, so it gives none). */
package io.unicorn.embedding.engine.mutatorsstack;

public class FlutterMutatorsStack {
}
