package org.androidannotations.api.view;

/** Stand-in for the AndroidAnnotations API: told when the views of a generated class are ready to bind. */
public interface OnViewChangedListener {
    void onViewChanged(HasViews hasViews);
}
