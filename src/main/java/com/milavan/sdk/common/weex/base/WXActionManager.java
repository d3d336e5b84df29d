/*
 * Keeps a static registry of actions and finds one by its key; every field is static, so the class
 * works without any use of the instance it creates. `init` stores the context, empties the list
 * and registers the take-photo and choose-photo actions, so lookups find nothing until `init` has
 * run, and each later `init` drops any action registered from outside.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Context;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.weex.action.ChoosePhotoAction;
import com.milavan.sdk.common.weex.action.TakePhotoAction;

import java.util.ArrayList;

public class WXActionManager {

    private static Context mContext;

    private static WXActionManager instance;
    private WXActionManager(){}

    private static ArrayList<WXAction> actionArrayList = new ArrayList<>();
    public static void init(Context context){
       if(instance == null){
           instance  = new WXActionManager();
       }
       mContext = context;
       actionArrayList.clear();
       register(new TakePhotoAction());
        register(new ChoosePhotoAction());
    }

    public static void register(WXAction action){
        // The duplicate check uses `equals`, so only an action equal to one already in the list is
        // skipped.
        if(!actionArrayList.contains(action)){
            actionArrayList.add(action);
        }
    }

    public static WXAction getActionByKey(String key){
        if(CommonUtils.isEmpty(actionArrayList)){
            return null;
        }else {
            for (WXAction action : actionArrayList){
               // Returns the first match in registration order; a null key matches nothing, so it
               // yields null.
               if(action.getActionKey().equals(key)){
                   return action;
               }
            }
        }
        return null;
    }
}
