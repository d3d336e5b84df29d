/*
 * Fetches a group's member contacts through an RPC taken from the supplier and passes the list
 * straight to the caller without storing it.
 */
package com.milavan.wireless.im.conversation.load;

import android.text.TextUtils;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupMemberRPC;
import com.milavan.wireless.im.support.Supplier;

import java.util.List;

public class GroupMemberLoaderImpl implements GroupMemberLoader {

    private final Supplier<QueryGroupMemberRPC> supplier;

    public GroupMemberLoaderImpl(Supplier<QueryGroupMemberRPC> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void load(String id, final OnMemberLoading loading) {
        // An empty id or no available RPC ends the call silently, and the callback never fires.
        if (TextUtils.isEmpty(id)) return;
        QueryGroupMemberRPC rpc = supplier.get();
        if (rpc != null) {
            rpc.query(id, new OnRPCResponse<List<Contact>>() {
                @Override
                public void onSuccess(List<Contact> contacts) {
                    if (loading != null) {
                        // The contact list is passed on as received, with no filtering or local
                        // persistence.
                        loading.OnSuccess(contacts);
                    }
                }

                @Override
                public void onError(String code, Throwable err) {
                    if (loading != null) {
                        // Only the exception message of the RPC error is forwarded, along with the
                        // code.
                        loading.onError(code, err.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {

    }
}
