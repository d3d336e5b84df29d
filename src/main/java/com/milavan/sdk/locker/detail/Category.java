/*
 * Immutable row model for the locker detail list: an icon, a title, a current count, and an
 * optional total where -1 marks it as absent.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.base.Preconditions;

class Category {
    @DrawableRes
    public final int icon;

    @NonNull
    public final String title;

    public final int activated;

    public final int hint;

    public Category(
            @DrawableRes int icon,
            @NonNull String title,
            int activated) {
        // The three-argument form passes -1 as the hint, which CategoryViewProvider treats as no
        // total to show.
        this(icon, title, activated, -1);
    }

    public Category(
            @DrawableRes int icon,
            @NonNull String title,
            int activated,
            int hint) {
        this.icon = icon;
        this.title = Preconditions.checkNotNull(title);
        this.activated = activated;
        this.hint = hint;
    }
}
