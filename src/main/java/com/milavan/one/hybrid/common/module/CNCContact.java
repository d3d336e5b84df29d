/*
 * Opens the system screen for adding a contact, prefilled with a phone number and an optional
 * name, for Weex and H5 callers. The Weex method takes a URL-encoded JSON string, and the H5
 * handler reads the event's parameters. Both paths pass phone and name to addContactImpl, which
 * builds and starts the insert intent.
 */
package com.milavan.one.hybrid.common.module;

import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.taobao.weex.annotation.JSMethod;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 联系人
 *
 */
public class CNCContact extends BaseCNCHybridModule {
    private static final String ACTION_ADD_CONTACT = "addContact";


    @JSMethod
    public void addContact(String param) {
        // Empty input is ignored; decoding and JSON errors are caught and printed below.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            param = URLDecoder.decode(param, "utf-8");
            JSONObject o = new JSONObject(param);
            // optString returns an empty string for a missing key, which addContactImpl treats as
            // absent.
            String phone = o.optString("phone");
            String name = o.optString("name");
            addContactImpl(phone, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * H5调用
     *
     * @return
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_ADD_CONTACT);
         return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, H5BridgeContext bridgeContext) {
        String action = getH5Method(h5Event);
        // addContact returns true even when the params are null, marking the event as handled;
        // other actions return false.
        if (ACTION_ADD_CONTACT.equals(action)) {
             com.alibaba.fastjson.JSONObject paramJSON = getH5Data(h5Event);
            if (paramJSON != null) {
                String phone = paramJSON.getString("phone");
                String name = paramJSON.getString("name");
                addContactImpl(phone , name);
            }
            return true;
        }
        return false;
    }

    /**
     * A phone number is required: a null or empty phone opens nothing, and the name is added only
     * when it is present.
     */
    private void addContactImpl(String phone , String name){
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            // The raw-contact MIME type is what routes this insert intent to the system's
            // new-contact screen.
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
            }
            // Uses the Weex instance's context for both Weex and H5 calls.
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }
}
