/*
 * Runs the IM group-member query. query builds a GroupMemberLoadRequest from the session id and
 * runs it through a workflow. It turns each member record of a data-ok reply into a Contact and
 * passes the result to the callback. Not-ok replies and thrown errors both go to onError with the
 * code "RPC ERROR", and thrown errors then also reach the ApiHandler exception handler. The Flow
 * is stored so cancel can stop the most recent query.
 */
package com.milavan.sdk.im.conversation.member;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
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
    public void query(String sessionId, final OnRPCResponse<List<Contact>> onRPCResponse) {
        // The request constructor parses sessionId as a long. A non-numeric id therefore throws
        // NumberFormatException out of query itself, before any flow starts and before flow is
        // reassigned, which leaves any earlier flow in place for cancel.
        flow = Work.make().sub(new GroupMemberLoadRequest(sessionId).startAction())
            .next(new EndAction<TopDataWrap<GroupMemberLoadResponse>>() {
                @Override
                public void end(TopDataWrap<GroupMemberLoadResponse> response) {
                    // A reply whose data is not ok is reported through onError.
                    if (response.isDataOk()) {
                        // Queryable.each applies this mapping to each GroupMemberLoadResponseData
                        // in the reply's list and yields one Contact per member.
                        Queryable<Contact> contacts = Queryable.each(response.data.getList(), new Func<GroupMemberLoadResponseData, Contact>() {
                            @Override
                            public Contact map(GroupMemberLoadResponseData groupMemberLoadResponseData) {
                                Contact contact = new Contact();
                                contact.setCnUserId(groupMemberLoadResponseData.getCnUserId());
                                contact.setName(groupMemberLoadResponseData.getName());
                                // Both name and nick take getName(), so a member named "Li" also
                                // gets the nick "Li".
                                contact.setNick(groupMemberLoadResponseData.getName());
                                // Role comes from getRoleName and tags from getTag. The Contact's
                                // other fields keep whatever new Contact() gives them.
                                contact.setRole(groupMemberLoadResponseData.getRoleName());
                                contact.setStatus(groupMemberLoadResponseData.getStatus());
                                contact.setTags(groupMemberLoadResponseData.getTag());
                                contact.setTbUserId(groupMemberLoadResponseData.getTbUserId());
                                return contact;
                            }
                        });

                        if (onRPCResponse != null) {
                            // The Queryable itself is handed over as the List<Contact>. The
                            // mapping above runs even when there is no callback, and the contacts
                            // are then discarded.
                            onRPCResponse.onSuccess(contacts);
                        }
                    } else if (onRPCResponse != null) {
                        // Only a fixed message is reported here; the reply's status fields are not
                        // passed on.
                        onRPCResponse.onError("RPC ERROR", new IllegalStateException("group member data not ok"));
                    }
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    if (onRPCResponse != null) {
                        // The workflow's errors go to the callback first, then to the ApiHandler
                        // exception handler, even when no callback is set.
                        onRPCResponse.onError("RPC ERROR", throwable);
                    }
                    ApiHandler.createExceptionHandler(true).handleException(throwable);
                }
            }).flow();
    }

    @Override
    public void cancel() {
        // With no query started, flow is null and cancel does nothing.
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
