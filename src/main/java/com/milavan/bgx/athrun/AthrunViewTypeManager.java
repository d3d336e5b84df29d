/*
 * Registry from view-type integers to the creator that builds holders for each type. It is filled
 * by addType before use and read by the adapter on each onCreateViewHolder.
 */
package com.milavan.bgx.athrun;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AthrunViewTypeManager {
    private final String TAG = AthrunViewTypeManager.class.getSimpleName();
    // VH和泛型的对应关系，易于查询VH
    protected Map<Integer,AthrunViewHolderCreator> types = new HashMap<Integer,AthrunViewHolderCreator>();
    public AthrunViewTypeManager(){
    }
    /**
     * 增加一个注册到adapter的关系
     */
    public void addType(Integer viewType, AthrunViewHolderCreator viewHolderCreator){
        // The first registration for a type wins, and later ones are dropped with only a log line.
        // A null creator is logged but still stored, so lookups for that type return null.
        if(this.types.containsKey(viewType)){
            Log.i("==ALPHA==","holder key already exists");
            return;
        }

        if(null == viewHolderCreator){
            Log.i("==ALPHA==","viewHolder can not be null");
        }
        this.types.put(viewType, viewHolderCreator);
    }

    public AthrunViewHolderCreator getCreatorForType(Integer viewType){
        Log.e("==ALPHA==","getCreatorForType");
        return this.types.get(viewType);
    }
}
