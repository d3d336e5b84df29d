/*
 * An H5 container plugin that answers the "invoke" action. It reads domain, method, params and
 * opts from the event, wraps them with the bridge context in an async CNHNBContext, and hands that
 * to CNHBridEngineer. Contexts are tracked in a static list shared by all plugin instances and in
 * a per-instance list of the ones this plugin created. The activity-result listener, registered
 * once per instance, forwards results only to contexts found in both lists. onRelease unregisters
 * the listener and removes this instance's contexts.
 */
package com.milavan.hybridenginesdk;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CNHWNBModule extends H5SimplePlugin {
    private static final String INVOKE = "invoke";
    /**
     * The list is static, so checkRepeat in one plugin can drop contexts that another plugin
     * created. retainAll then keeps each instance's own list in step.
     */
    private static final List<CNHNBContext> cNHNBContextList = new ArrayList<>();
    private final List<CNHNBContext> ownContexts = new ArrayList<>();
    private OnH5ActivityResult onH5ActivityResult;


    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);

        filter.addAction(INVOKE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {

        // Other actions go to the superclass. Invoke is always reported as handled, because
        // results travel back through the context callbacks.
        if(event.getAction().equals(INVOKE)){

            JSONObject params = event.getParam();
            String domain = params.getString("domain");
            String method = params.getString("method");
            String jsonParams = params.getString("params");
            String opts = params.getString("opts");

            final CNHNBContext cnhNbContext = new CNHNBContext(event.getActivity(),domain,method,jsonParams,opts,false);
            cnhNbContext.setH5BridgeContext(bridgeContext);

            if (onH5ActivityResult == null) {
                onH5ActivityResult = new OnH5ActivityResult() {
                    @Override
                    public void onGetResult(int requestCode, int resultCode, Intent data) {
                        for (CNHNBContext cnhNbContext : new ArrayList<>(cNHNBContextList)) {
                            if (ownContexts.contains(cnhNbContext)) {
                                cnhNbContext.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }
                };
                H5ActivityResultManager.getInstance().put(onH5ActivityResult);
            }
            checkRepeat(cnhNbContext);
            CNHBridEngineer.process(cnhNbContext);
            return true;
        }
        return super.handleEvent(event, bridgeContext);
    }

    private void checkRepeat(CNHNBContext cnhNbContext){
        // A new call replaces any tracked context with the same method name, so only the latest of
        // each method gets activity results. A new onMessage call removes nothing, so onMessage
        // contexts accumulate. For example, two pending "foo" calls leave only the second tracked,
        // while two onMessage calls keep both.
        if(cNHNBContextList.size() > 0 && !cnhNbContext.getMethod().equals("onMessage")){
            for(Iterator iterator = cNHNBContextList.iterator(); iterator.hasNext();) {
                CNHNBContext cnhNbContext2 = (CNHNBContext) iterator.next();
                if(cnhNbContext2.getMethod().equals(cnhNbContext.getMethod())){
                    iterator.remove();
                }
            }
        }
        // Contexts of finished screens are dropped too, so neither list keeps those screens.
        for(Iterator iterator = cNHNBContextList.iterator(); iterator.hasNext();) {
            Activity activity = ((CNHNBContext) iterator.next()).getActivity();
            if(activity != null && activity.isFinishing()){
                iterator.remove();
            }
        }
        ownContexts.retainAll(cNHNBContextList);
        cNHNBContextList.add(cnhNbContext);
        ownContexts.add(cnhNbContext);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        System.out.println("=======good");
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (onH5ActivityResult != null) {
            H5ActivityResultManager.getInstance().remove(onH5ActivityResult);
            onH5ActivityResult = null;
        }
        // Only this instance's contexts are removed, and those created by other plugin instances
        // stay tracked.
        cNHNBContextList.removeAll(ownContexts);
        ownContexts.clear();
        System.out.println("=======good");
    }
}
