/*
 * Keeps a static list of actions and finds one by its key. init stores the context, empties the
 * list and registers the photo-taking and photo-choosing actions, so lookups find those two only
 * after init has run.
 */
package com.milavan.sdk.common.weex.action;

import android.content.Context;

import com.milavan.sdk.common.util.CommonUtils;

import java.util.ArrayList;

public class WXActionManager {

    private WXActionManager(){

    }

    private static Context mContext;
    private static WXActionManager instance;
    private static ArrayList<WXAction> actionArrayList = new ArrayList<WXAction>();

    public static void init(Context context){
        if (instance == null){
            instance = new WXActionManager();
        }
        mContext = context;
        actionArrayList.clear();
        register(new TakePhotoAction());
        register(new ChoosePhotoAction());
    }

    public static void register(WXAction action){
        // contains uses equals, which the two photo actions don't override. Only the same instance
        // is skipped, so a second new TakePhotoAction is added, and lookups return the first one.
        if (!actionArrayList.contains(action)){
            actionArrayList.add(action);
        }
    }

    public static WXAction getActionByKey(String key){
        if (!CommonUtils.isEmpty(actionArrayList)){
            for (WXAction action:actionArrayList){
                // The first registered action whose key equals key wins; an empty list or no match
                // gives null.
                if (action.getActionKey().equals(key)){
                    return  action;
                }
            }
        }
        return null;
    }

}
