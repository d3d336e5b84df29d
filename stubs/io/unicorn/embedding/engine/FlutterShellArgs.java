/* Stand-in for the Unicorn (Weex 2) renderer: the engine's start arguments. */
package io.unicorn.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = new ArrayList<>(Arrays.asList(args));
    }

    /** The arguments an activity was started with, as "--name" extras set to true. */
    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                if (intent.getBooleanExtra(key, false)) {
                    args.add("--" + key);
                }
            }
        }
        return new FlutterShellArgs(args.toArray(new String[0]));
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
