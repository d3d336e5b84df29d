package org.androidannotations.api.view;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the AndroidAnnotations API: a generated class swaps its own notifier in as the
 * current one while it registers its listeners, then tells them when its views exist.
 */
public class OnViewChangedNotifier {
    private static OnViewChangedNotifier currentNotifier;

    private final Set<OnViewChangedListener> listeners = new LinkedHashSet<>();

    /** Makes notifier the current one and returns the one it replaces. */
    public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier) {
        OnViewChangedNotifier previous = currentNotifier;
        currentNotifier = notifier;
        return previous;
    }

    public static void registerOnViewChangedListener(OnViewChangedListener listener) {
        if (currentNotifier != null) {
            currentNotifier.listeners.add(listener);
        }
    }

    public void notifyViewChanged(HasViews hasViews) {
        for (OnViewChangedListener listener : listeners) {
            listener.onViewChanged(hasViews);
        }
    }
}
