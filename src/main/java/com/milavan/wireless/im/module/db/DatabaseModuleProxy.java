/*
 * Builds the database module for the current user, using the user id supplier as the database tag.
 */
package com.milavan.wireless.im.module.db;

import android.content.Context;

import com.milavan.wireless.im.support.Supplier;

public class DatabaseModuleProxy extends DatabaseModuleCreator {

    private final Context mContext;
    private final Supplier<Long> currentUserId;

    public DatabaseModuleProxy(Context context, Supplier<Long> currentUserId) {
        this.mContext = context;
        this.currentUserId = currentUserId;
    }

    @Override
    protected IDatabaseModule create() {
        // Without a supplier, no module is built. A supplier that yields null still builds one,
        // because String.valueOf gives "null" as the tag.
        if (null == currentUserId) {
            return null;
        }
        return new GreenDaoModule(mContext, String.valueOf(currentUserId.get()));
    }
}
