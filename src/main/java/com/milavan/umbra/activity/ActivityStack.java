/*
 * Keeps one shared static stack of UmbraActivity objects: push adds to the top, and pop removes a
 * given activity by equality. finish also calls that activity's finish(), and finishAll empties
 * the stack from the top down.
 */
package com.milavan.umbra.activity;

import java.util.Stack;

public class ActivityStack {
    private static Stack<UmbraActivity> activites = new Stack<>();

    private ActivityStack(){}

    public static void finish(UmbraActivity activity){
        if(activity==null) return;
        activity.finish();
        activites.remove(activity);
    }

    public static UmbraActivity getTopActivity(){
        if(!activites.isEmpty()){
            // peek and lastElement both return the most recently pushed activity, so
            // getLastActivity gives the same result.
            return activites.peek();
        }else{
            return null;
        }
    }
    public static UmbraActivity getLastActivity(){
        if(!activites.isEmpty()){
            return activites.lastElement();
        }else{
            return null;
        }
    }

    public static void pop(UmbraActivity activity){
        if(activity==null) return;
        activites.remove(activity);
    }

    public static void push(UmbraActivity activity){
        if(activity==null) return;
        if(activites==null) return;
        activites.push(activity);
    }

    public static void finishAll() {
        UmbraActivity activity = null;
        while(!activites.isEmpty()){
            // The activity is popped first, so the remove inside finish then finds nothing to take
            // out.
            activity = activites.pop();
            finish(activity);
        }
        activites.clear();
    }

    public  static int size(){
        if(activites!=null){
            return activites.size();
        }
        return 0;
    }

}
