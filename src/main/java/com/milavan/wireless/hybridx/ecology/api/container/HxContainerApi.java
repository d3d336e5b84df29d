/*
 * Exposes a "container" domain that lets hybrid pages act on their host Activity: set the title,
 * intercept back presses, and show or hide the navigation bar. Each @HeMethod reads one param and
 * passes it, with hxContext.getActivity(), to the HxContainerSdk singleton. It replies {"success":
 * bool}, and a HeApiException goes to handleHeApiException instead.
 */
package com.milavan.wireless.hybridx.ecology.api.container;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "container")
public class HxContainerApi extends CustomApi {

    @HeMethod
    public void setTitle(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        String title = paramJson.getParamString("title", null);
        // TextUtils.isEmpty treats null and "" alike, so both fail with code 1001 before the SDK
        // is reached. A title of only spaces still passes.
        if (TextUtils.isEmpty(title)) {
            _failure(hxContext, "1001", "title is null");
            return;
        }
        try {
            // The Activity is not checked here; a null one reaches the service unchanged.
            boolean success = HxContainerSdk.getInstance().setTitle(title, hxContext.getActivity());
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void setInterceptOnBack(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        // A missing isIntercept defaults to false, so an empty call asks for no interception.
        boolean isIntercept = paramJson.getParamBoolean("isIntercept", false);
        try {
            boolean success = HxContainerSdk.getInstance().setInterceptOnBack(isIntercept, hxContext.getActivity());
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

    @HeMethod
    public void showNavigationBar(IHybridContext hxContext) {
        JsonUtil paramJson = new JsonUtil(_getParams(hxContext));
        // A missing isShow likewise defaults to false, which asks for the bar to be hidden.
        boolean isShow = paramJson.getParamBoolean("isShow", false);
        try {
            boolean success = HxContainerSdk.getInstance().showNavigationBar(isShow, hxContext.getActivity());
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("success", success);
            _success(hxContext, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hxContext);
        }
    }

}
