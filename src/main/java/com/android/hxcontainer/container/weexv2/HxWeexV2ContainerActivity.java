/*
 * Hosts one HxWeexV2ContainerFragment in a fixed layout slot and passes the fragment everything it
 * needs: the parsed launch intent as arguments, IContainer queries, lifecycle observers, events,
 * back and key handling, and activity results. Until onCreate sets the fragment, the page name,
 * route key and URL are parsed from the intent instead. The fragment is looked up by tag first, so
 * a recreated activity reuses the restored fragment rather than adding a second one.
 */
package com.android.hxcontainer.container.weexv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.android.hxcontainer.R;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.util.ParameterUtils;

import java.util.Map;

public class HxWeexV2ContainerActivity extends AppCompatActivity implements IContainer
{
    /**
     * Null until onCreate finds or creates it, which is why every forwarding method checks it
     * first.
     */
    private HxWeexV2ContainerFragment fragment;
    @Override
    public String getPageName() {
        // With no fragment, this returns "HxWeexV2_" followed by the page name parsed from the
        // intent.
        return fragment != null ? fragment.getPageName(): (
                (getContainerName()+"_"+ ParameterUtils.parsePageName(getIntent()))
        );
    }
    @Override
    public String getRouteKey() {
        return fragment != null ? fragment.getRouteKey() : ParameterUtils.parseRouteKey(getIntent());
    }
    @Override
    public String getPageUrl() {
        return fragment != null ? fragment.getPageUrl() : ParameterUtils.parsePageUrl(getIntent());
    }
    @Override
    public String getContainerName(){
        return fragment != null ? fragment.getContainerName() : "HxWeexV2";
    }
    @Override
    public Activity getHostActivity() {
        return this;
    }
    @Override
    public void registerLifeCycleObserver(ILifeCycle lifeCycleObserver) {
        // Observers registered before the fragment exists are dropped, not queued.
        if (fragment != null){
            fragment.registerLifeCycleObserver(lifeCycleObserver);
        }
    }
    @Override
    public void unregisterLifeCycleObserver(ILifeCycle lifeCycleObserver) {
        if (fragment != null){
            fragment.unregisterLifeCycleObserver(lifeCycleObserver);
        }
    }
    @Override
    public void sendEvent(String event, Map<String, Object> params) {
        if (fragment != null){
            fragment.sendEvent(event, params);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybridx_weex_container_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This tag must match the one passed to add below, or a restored fragment would not be
        // found and a duplicate would be added.
        fragment = (HxWeexV2ContainerFragment) fragmentManager.findFragmentByTag("ali_mus_fragment_tag");
        boolean restored = fragment != null;
        if (!restored) {
            fragment = new HxWeexV2ContainerFragment();
        }
        // The intent is parsed even on restore because the opacity check below must run on every
        // window creation.
        Bundle parseBundle = ParameterUtils.parseIntent(getIntent());
        // A restored fragment keeps its saved arguments.
        if (!restored) {
            fragment.setArguments(parseBundle);
        }
        if (parseBundle.containsKey("wx_opaque")) {
            // Only wx_opaque equal to 0 makes the window background transparent; an absent key or
            // any other value keeps the default.
            if (parseBundle.getInt("wx_opaque") == 0) {
                getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (!restored) {
            transaction.add(R.id.fragment_layout, fragment, "ali_mus_fragment_tag");
            transaction.commit();
        }
    }
    /**
     * When the fragment is null, the press is swallowed and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        // the container closes only when the fragment does not handle back itself
        if(fragment!=null){
            if(!fragment.onBackPressed()){
                finish();
            }
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(fragment!=null){
            // The fragment sees each key first; returning true skips the default dispatch, so a
            // consumed back key never reaches onBackPressed.
            if(fragment.dispatchKeyEvent(event)){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Before the fragment exists, this does nothing.
     */
    public void setInterceptBack(boolean intercept){
        if(fragment!=null){
            fragment.setInterceptBack(intercept);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment!=null){
            // The result goes to the fragment after the activity's own handling.
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
