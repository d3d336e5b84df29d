/* Stand-in for the Unicorn (Weex 2) renderer: the touch events handed to the engine, by id. The engine is not
 * in this build, so no event is tracked and a touch on a native view is built from the engine's data alone. */
package io.unicorn.embedding.android;

import android.view.MotionEvent;

public class MotionEventTracker {
    private static final MotionEventTracker INSTANCE = new MotionEventTracker();

    /** The id of one tracked event. */
    public static class MotionEventId {
        private final long id;

        private MotionEventId(long id) {
            this.id = id;
        }

        public static MotionEventId from(long id) {
            return new MotionEventId(id);
        }
    }

    public static MotionEventTracker getInstance() {
        return INSTANCE;
    }

    /** The event tracked under the id; none is. */
    public MotionEvent pop(MotionEventId id) {
        return null;
    }
}
