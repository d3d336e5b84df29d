package org.androidannotations.api.view;

import android.view.View;

/** Stand-in for the AndroidAnnotations API: a generated class whose views can be looked up by id. */
public interface HasViews {
    View findViewById(int id);
}
