package com.milavan.wireless.im.contact.receiver;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.support.Action;

import java.util.List;

/**
 * Removes contacts the server deleted.
 */
public interface ContactDeleteHandler {

    void delete(List<Contact> contacts, Action<JSONObject> action);
}
