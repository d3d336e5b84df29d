/*
 * Turns a page's navigateTo call into a NavigatorAction and hands it to the NavigatorManager
 * singleton. The JSON supplies url and params, an optional type that picks the NavigatorType, and
 * an optional operation that decides whether navigatorTo is called. No reply is sent back through
 * the context.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.navigator.NavigatorAction;
import com.milavan.navigator.NavigatorManager;
import com.milavan.navigator.NavigatorOperation;
import com.milavan.navigator.NavigatorType;

public class NavigateHybrid implements IHybrid {
    @HBMethod
    public void navigateTo(ICNHbridContext context) {
        String jsonString =  context.getParams();
        JSONObject jsonObject =JSON.parseObject(jsonString);

        NavigatorAction navigatorAction = new NavigatorAction();
        navigatorAction.url = jsonObject.getString("url");

        String type = jsonObject.getString("type");
        // A missing type means AUTO, and "other" or any unknown string also ends as AUTO in the
        // switch, so only the five named values pick a specific target.
        if (type == null) {
            navigatorAction.navigatorType = NavigatorType.AUTO;
        }
        else {
            switch (type) {
                case "weex":
                    navigatorAction.navigatorType = NavigatorType.WEEX;
                    break;
                case "miniapp":
                    navigatorAction.navigatorType = NavigatorType.MINI;
                    break;
                case "nebula":
                    navigatorAction.navigatorType = NavigatorType.NEBULA;
                    break;
                case "windvane":
                    navigatorAction.navigatorType = NavigatorType.WINDWANE;
                    break;
                case "native":
                    navigatorAction.navigatorType = NavigatorType.NATIVE;
                    break;
                case "other":
                    navigatorAction.navigatorType = NavigatorType.AUTO;
                    break;
                default:
                    navigatorAction.navigatorType = NavigatorType.AUTO;
                    break;
            }
        }

        // getString returns the value as text, so a nested object sent here is passed on in its
        // JSON string form.
        navigatorAction.params = jsonObject.getString("params");

        String operation = jsonObject.getString("operation");
        // An absent or empty operation is treated as "push".
        if (TextUtils.isEmpty(operation)) {
            operation = "push";
        }
        // The action is marked OPEN before the switch, so every branch that navigates does so with
        // OPEN, and "push" and "present" behave the same.
        navigatorAction.navigatorOperation = NavigatorOperation.OPEN;
        switch (operation) {
            case "push":
                navigatorAction.navigatorOperation = NavigatorOperation.OPEN;
                NavigatorManager.getInstance().navigatorTo(navigatorAction);
                break;
            case "present":
                navigatorAction.navigatorOperation = NavigatorOperation.OPEN;
                NavigatorManager.getInstance().navigatorTo(navigatorAction);
                break;
            case "replace":
                break;
            case "dismiss":
                break;
            case "pop":
                break;
            // Unrecognised operation strings still navigate, using the OPEN set above.
            default:
                NavigatorManager.getInstance().navigatorTo(navigatorAction);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
