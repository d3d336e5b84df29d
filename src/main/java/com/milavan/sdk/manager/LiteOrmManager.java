/*
 * Eager singleton wrapping one LiteOrm database file. init must run before any other call, since
 * each method checks for a missing instance and returns early with -1, null or nothing.
 */
package com.milavan.sdk.manager;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

import java.util.ArrayList;
import java.util.Collection;

public class LiteOrmManager {

    private LiteOrm liteOrm;

    public void init(final Context context, final boolean isDebug ){
        // Calling init again replaces the held reference with whatever newSingleInstance returns
        // for the same file.
        liteOrm = LiteOrm.newSingleInstance(context, "courier_data.db");
        liteOrm.setDebugged(isDebug);
    }

    public <T> void deleteAll(final Class<T> clss ){
        if (liteOrm == null) {
            return ;
        }
        try {
            // Any failure during deletion is swallowed, so callers cannot tell whether rows were
            // removed.
            liteOrm.deleteAll( clss );
        }
        catch (Exception e){

        }
    }

    public <T> int save( final Collection<T> collection  ){
        if (liteOrm == null) {
            return -1;
        }
        return liteOrm.save(collection);
    }

    public long save( final Object obj  ){
        if (liteOrm == null) {
            return -1;
        }
        return liteOrm.save(obj);
    }

    public <T> ArrayList<T> query(final Class<T> clss ){
        if (liteOrm == null) {
            return null;
        }
        return liteOrm.query(clss);
    }


    private static LiteOrmManager instance = new LiteOrmManager();
    private LiteOrmManager() {}

    public static LiteOrmManager getInstance() {
        return instance;
    }
}
