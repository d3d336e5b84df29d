/*
 * Implements QueryGroupMemberRPC. query sends a GroupMemberLoadRequest through a workflow chain
 * and turns each member entry of a data-ok reply into a Contact. It passes the mapped collection
 * to the caller's OnRPCResponse. Flow failures and non-ok replies both end in onError with the
 * code "RPC ERROR". The started Flow is kept in a field so that cancel can stop it, and a later
 * query overwrites it.
 */
package com.milavan.sdk.msg.conversation.member;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupMemberRPC;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

public class TopGroupMemberLoadRPC implements QueryGroupMemberRPC {

    private Flow flow;

    @Override
    public void query(final String sessionId, final OnRPCResponse<List<Contact>> onRPCResponse) {
        // The request is built before the chain starts. So a session id that Long.valueOf cannot
        // parse throws NumberFormatException out of query itself, and the error never reaches
        // onRPCResponse.
        flow = Work.make()
                .sub(
                        new GroupMemberLoadRequest(sessionId)
                                .startAction()
                )
                .next(
                        new EndAction<TopDataWrap<GroupMemberLoadResponse>>() {
                            @Override
                            public void end(final TopDataWrap<GroupMemberLoadResponse> extra) {
                                // A reply that is not data-ok is reported through onError.
                                if (extra.isDataOk()) {
                                    // Queryable.each maps the reply's member list entry by entry
                                    // with the Func below, and the result goes to onSuccess in a
                                    // single call.
                                    Queryable<Contact> contacts = Queryable.each(
                                            extra.data.getList(),
                                            new Func<GroupMemberLoadResponseData, Contact>() {
                                                @Override
                                                public Contact map(final GroupMemberLoadResponseData data) {
                                                    // Each member gets a fresh Contact filled field by
                                                    // field. The name feeds both setName and setNick,
                                                    // while role name, status, tag and the two user ids
                                                    // are copied as they arrive. For example, an entry
                                                    // named "A" yields a Contact whose name and nick are
                                                    // both "A".
                                                    Contact contact = new Contact();
                                                    contact.setCnUserId(data.getCnUserId());
                                                    contact.setName(data.getName());
                                                    contact.setNick(data.getName());
                                                    contact.setRole(data.getRoleName());
                                                    contact.setStatus(data.getStatus());
                                                    contact.setTags(data.getTag());
                                                    contact.setTbUserId(data.getTbUserId());
                                                    return contact;
                                                }
                                            }
                                    );

                                    if (onRPCResponse != null) {
                                        onRPCResponse.onSuccess(contacts);
                                    }
                                } else if (onRPCResponse != null) {
                                    // The code is the same as on the thrown-failure path, so only
                                    // the IllegalStateException marks a reply that arrived but was
                                    // not data-ok.
                                    onRPCResponse.onError("RPC ERROR",
                                            new IllegalStateException("group member reply is not data-ok"));
                                }
                            }
                        }
                )
                .onError(
                        new ErrorListener() {
                            @Override
                            public void onError(final Throwable val) {
                                if (onRPCResponse != null) {
                                    // The caller is told first. The shared exception handler then
                                    // gets the throwable only if IMInitialization.sWeakContext
                                    // still returns a value.
                                    onRPCResponse.onError("RPC ERROR", val);
                                }
                                if (IMInitialization.sWeakContext.get() != null) {
                                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get())
                                            .handleException(val);
                                }
                            }
                        }
                )
                .flow();
    }

    @Override
    public void cancel() {
        // Has no effect before the first query. After several queries, only the last flow is
        // cancelled.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
