/* Stand-in for the Unicorn (Weex 2) renderer: runs scripts and carries the messages of the engine's channels
 * (the native engine is not in this build). */
package io.unicorn.embedding.engine.script;

public class UnicornExecutor {
}
