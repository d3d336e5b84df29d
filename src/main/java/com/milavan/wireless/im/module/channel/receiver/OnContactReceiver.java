/*
 * Handles contact topic updates. onReceived splits the rows by their JSON status, where status 1
 * means deleted. It sends the deleted contacts to the delete handler and the rest to the receive
 * handler. It then builds conversation display settings from every row and passes them to the
 * setting handler. Each handler is fetched through its Supplier on every update, and the callbacks
 * passed to the handlers do nothing.
 */
package com.milavan.wireless.im.module.channel.receiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.receiver.ContactDeleteHandler;
import com.milavan.wireless.im.contact.receiver.ContactReceiveHandler;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.receiver.ConversationSettingHandler;
import com.milavan.wireless.im.module.channel.DoradoData;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.List;

public class OnContactReceiver implements OnDoradoReceiver {
    private final static String TAG = OnContactReceiver.class.getSimpleName();
    private Supplier<ContactReceiveHandler> contactReceiveHandlerSupplier;
    private Supplier<ContactDeleteHandler> contactDeleteHandlerSupplier;
    private Supplier<ConversationSettingHandler> settingHandlerSupplier;
    private L log;

    public OnContactReceiver(
            Supplier<ContactReceiveHandler> contactReceiveHandlerSupplier,
            Supplier<ContactDeleteHandler> contactDeleteHandlerSupplier,
            Supplier<ConversationSettingHandler> settingHandlerSupplier,
            L log) {
        this.contactReceiveHandlerSupplier = contactReceiveHandlerSupplier;
        this.contactDeleteHandlerSupplier = contactDeleteHandlerSupplier;
        this.settingHandlerSupplier = settingHandlerSupplier;
        this.log = log;
    }

    @Override
    public boolean onReceived(List<DoradoData> list) {
        // Null or empty input counts as handled, and no handler is fetched.
        if (list == null) return true;
        if (list.size() <= 0) return true;

        // Deletes go before receives, and settings go last. Settings are built from all rows,
        // including those of deleted contacts.
        handleContact(list);
        handleConversationSetting(list);
        return true;
    }

    private void handleContact(List<DoradoData> list) {
        List<Contact> deleteContacts = parseToContact(true, list);
        // The list is passed on as parsed, which is null when a row fails to map.
        contactDeleteHandlerSupplier.get().delete(deleteContacts, new Action<JSONObject>() {
            @Override
            public void done(JSONObject resource) {

            }
        });

        List<Contact> contacts = parseToContact(false, list);
        contactReceiveHandlerSupplier.get().onReceive(contacts, new Action<Boolean>() {
            @Override
            public void done(Boolean resource) {
            }
        });
    }

    /**
     * Classifies a row by its status field. {"status":1} goes to the delete list. {"status":0}, or
     * a row with no status (read as 0), goes to the receive list. A message that does not parse
     * makes the predicate false in both cases, so that row is left out of both lists.
     */
    private List<Contact> parseToContact(final boolean isDelete, List<DoradoData> list) {
        return parseToContact(list, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData resource) {
                boolean result = false;
                try {
                    JSONObject object = JSON.parseObject(resource.getMessage());
                    int status = object.getIntValue("status");
                    if (isDelete) {
                        result = 1 == status;
                    } else {
                        result = 1 != status;
                    }
                } catch (Throwable e) {

                }
                return result;
            }
        });
    }

    private List<Contact> parseToContact(List<DoradoData> list, Predicate<DoradoData> predicate) {
        return parseToContact(Queryable.select(list, predicate));
    }

    /**
     * Mapping is all or nothing: one row that fails to parse makes the whole result null, after
     * the exception is logged.
     */
    private List<Contact> parseToContact(List<DoradoData> list) {
        try {
            List<Contact> contactList = Queryable.each(list, new Func<DoradoData, Contact>() {
                @Override
                public Contact map(DoradoData resource) {
                    Contact contact = new Contact();
                    JSONObject json = JSON.parseObject(resource.getMessage());
                    // Numeric and boolean fields are set only when their key exists, so an absent
                    // key leaves the contact's default. String fields are copied even when the key
                    // is absent.
                    if (json.containsKey("cnUserId")) {
                        contact.setCnUserId(json.getLong("cnUserId"));
                    }
                    if (json.containsKey("tbUserId")) {
                        contact.setTbUserId(json.getLong("tbUserId"));
                    }
                    contact.setEmail(json.getString("email"));
                    // The star flag is read from the key named isStart.
                    if (json.containsKey("isStart")) {
                        contact.setIsStar(json.getBoolean("isStart"));
                    }
                    contact.setLocation(json.getString("location"));
                    contact.setMobile(json.getString("mobile"));
                    contact.setName(json.getString("name"));
                    contact.setNick(json.getString("nick"));
                    contact.setTags(json.getString("tags"));
                    if (json.containsKey("status")) {
                        contact.setStatus(json.getInteger("status"));
                    }
                    return contact;
                }
            });
            return contactList;
        } catch (Exception exception) {
            log.e(TAG, "failed to parse contact", exception);
            return null;
        }
    }

    /**
     * A null settingList from a parsing failure is passed on as it is.
     */
    private void handleConversationSetting(List<DoradoData> list) {
        List<ConversationSetting> settingList = parseToSetting(list);
        settingHandlerSupplier.get().onReceive(settingList, new Action<Boolean>() {
            @Override
            public void done(Boolean resource) {

            }
        });
    }

    /**
     * Produces one setting per entry in each row's groupDisplayNameList. The row's cnUserId and
     * name are copied into each setting. A row without that array yields no settings.
     */
    private List<ConversationSetting> parseToSetting(List<DoradoData> list) {
        try {
            final List<ConversationSetting> settingList = new ArrayList<ConversationSetting>();
            Queryable.each(list, new Action<DoradoData>() {
                @Override
                public void done(DoradoData resource) {
                    // json is reassigned inside the loop below, so the row's cnUserId and name are
                    // read first.
                    JSONObject json = JSON.parseObject(resource.getMessage());
                    Long userId = json.getLong("cnUserId");
                    String userName = json.getString("name");
                    JSONArray jsonArray = json.getJSONArray("groupDisplayNameList");
                    // Returning here skips only this row, like continue.
                    if (jsonArray == null) return;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        json = jsonArray.getJSONObject(i);
                        ConversationSetting conversationSetting = new ConversationSetting();
                        conversationSetting.setConversationId(json.getString("sessionId"));
                        conversationSetting.setDisplayName(json.getString("displayName"));
                        conversationSetting.setUserId(userId);
                        conversationSetting.setUserName(userName);
                        conversationSetting.setRole(json.getString("role"));
                        settingList.add(conversationSetting);
                    }
                }
            });
            return settingList;
        } catch (Exception exception) {
            // Any row that fails to parse discards the whole settings list, and the exception
            // itself is not logged.
            log.e(TAG, "failed to parse setting");
            return null;
        }
    }
}
